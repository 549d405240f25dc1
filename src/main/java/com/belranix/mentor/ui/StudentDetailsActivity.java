/*
 * Shows the student details layout without loading any data or binding any views.
 */
package com.belranix.mentor.ui;

import android.os.Bundle;

import com.belranix.mentor.R;

/**
 * 学生详细信息展示
 */
public class StudentDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details);
    }
}
