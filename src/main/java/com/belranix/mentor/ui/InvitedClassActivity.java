/*
 * Shows an invitation card for one class, taken from the ClassInfo intent extra: school name,
 * class name, head teacher, cover image, and a QR code. The QR code encodes a join page address
 * that carries the class code, so another device can scan it to join.
 */
package com.belranix.mentor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.util.CreateScanner;
import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;

public class InvitedClassActivity extends BaseActivity {

    @Bind(R.id.kindergarten_name)
    TextView kindergarten_name;

    @Bind(R.id.class_name)
    TextView class_name;

    @Bind(R.id.headmaster)
    TextView headmaster;

    @Bind(R.id.class_logo)
    ImageView class_logo;

    @Bind(R.id.go_back)
    TextView go_back;

    @Bind(R.id.bar_title)
    TextView bar_title;

    @Bind(R.id.scanner)
    ImageView scanner;

    private ClassInfo classInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited_class);
        ButterKnife.bind(this);

        // The extra is required, because initData dereferences classInfo and its schoolInfo with
        // no checks.
        classInfo = getIntent().getParcelableExtra("ClassInfo");
        initData();
    }

    private void initData() {
        kindergarten_name.setText(classInfo.schoolInfo.schoolName);
        class_name.setText(classInfo.className);
        headmaster.setText("班主任  " + classInfo.username);
        bar_title.setText("邀请加入");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Glide.with(this).load(classInfo.classCover).into(class_logo);
        try {
            // The class code is appended as the guaid query value, and 400 is passed as the size
            // argument for the bitmap.
            Bitmap bitmap = CreateScanner.createQRCode("http://www.classinvite.example/joinclass/index.html?guaid=" + classInfo.classCode, 400);
            scanner.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }
}
