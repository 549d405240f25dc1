/*
 * Shows a screen for creating a school, creating a class or joining one, and opens the matching
 * activity on each tap. onCreate binds the views and routes the three option buttons to the shared
 * onClick. The back button gets its own listener that only closes the screen.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;

/**
 * @desc 创建/加入班级
 */
@SuppressWarnings(value = {"unchecked", "deprecation"})
public class JoinClassActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_school)
    LinearLayout btn_school;//创建学校

    @Bind(R.id.btn_class)
    LinearLayout btn_class;//创建班级

    @Bind(R.id.btn_join)
    TextView btn_join;//加入班级

    @Bind(R.id.go_back)
    TextView go_back;

    @Bind(R.id.bar_title)
    TextView bar_title;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_class);
        // Binding must come before the listener calls below, because the view fields stay null
        // until then.
        ButterKnife.bind(this);
        btn_class.setOnClickListener(this);
        btn_school.setOnClickListener(this);
        btn_join.setOnClickListener(this);
        bar_title.setText("创建或加入班级");
        go_back.setVisibility(View.VISIBLE);
        // Has its own listener, so the back button never reaches the switch in onClick.
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent= new Intent();
        switch (v.getId()) {
            case R.id.btn_school://创建机构

              intent.setClass(this,SchoolCodeActivity.class);
                break;

            case R.id.btn_class://创建班级

                intent.setClass(this,CreateClassActivity.class);
                break;

            // Any id other than the two cases above lands here, so btn_join opens the join screen,
            // and so would any other view later given this listener.
            default://加入班级

                intent.setClass(this,ExistingClassActivity.class);
                break;
        }
        startActivity(intent);
    }
}
