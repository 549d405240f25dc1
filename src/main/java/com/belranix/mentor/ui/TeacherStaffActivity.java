/*
 * Shows the profile of the single teacher passed in by the caller. onCreate binds the views, loads
 * the avatar URL into the round image, fills in the name and phone number, and turns a tap on the
 * number into a dialer launch. The back control just finishes the activity.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.TeacherInfo;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 老师   管理
 *
 */
public class TeacherStaffActivity extends BaseActivity {

    /**
     * Package-visible rather than private because the binder class assigns it directly.
     */
    @Bind(R.id.childIcon)
    CircleImageView childIcon;
    @Bind(R.id.stallName)
    TextView stallName;
    @Bind(R.id.call)
    TextView call;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;

    TeacherInfo teacherInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_staff);
        ButterKnife.bind(this);

        bar_title.setText("呱呱教师");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The starting intent must carry a TeacherInfo parcelable under this key; without it the
        // lines below dereference null.
        teacherInfo = getIntent().getParcelableExtra("TeacherInfo");
        Glide.with(this).load(teacherInfo.headphotourl).into(childIcon);
        stallName.setText(teacherInfo.name);
        call.setText(teacherInfo.mobile);

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL);

                Uri data = Uri.parse("tel:" + teacherInfo.mobile);
                intent.setData(data);
                startActivity(intent);
            }
        });
    }

}
