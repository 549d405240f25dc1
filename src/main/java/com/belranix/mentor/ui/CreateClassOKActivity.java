/*
 * Confirms a created class by showing the user as head teacher of the class named in the "name"
 * extra. It offers two exits: the back button finishes this screen, and the home button opens the
 * main screen.
 */
package com.belranix.mentor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;

/**
 * 创建班级成功
 */
public class CreateClassOKActivity extends BaseActivity {

    @Bind(R.id.class_name)
    TextView class_name;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.back_home)
    Button back_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class_ok);

        ButterKnife.bind(this);

        // If no "name" extra was passed, the concatenation inserts the text "null" into the
        // sentence.
        String name = getIntent().getStringExtra("name");
        class_name.setText("你现在是" + name + "的班主任");

        back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the main screen and does not finish this one.
                MainActivity.openMainActivity(CreateClassOKActivity.this);
            }
        });

        bar_title.setText("成功");

        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
