/*
 * Edits one value of a class and hands the new text back to the caller. The "titleShow" extra
 * picks which value is edited, and the "content" extra shows the current value. changeOK returns
 * the trimmed text under "newFormation" and closes the screen.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.Config;
import com.belranix.mentor.R;

/**
 * 修改班级信息界面
 */
public class EditClassInformationActivity extends BaseActivity {

    @Bind(R.id.edit_change)
    EditText textChange;

    @Bind(R.id.go_back)
    TextView go_back;

    @Bind(R.id.bar_title)
    TextView bar_title;

    private int titleShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_class_information);
        ButterKnife.bind(this);

        // 1 edits the class name and 2 the entry year with digit input. Any other value, including
        // the default 0 when the extra is missing, leaves the title and input type unchanged.
        titleShow = getIntent().getIntExtra("titleShow", 0);
        String content = getIntent().getStringExtra("content");
        // The current value is only a hint, so the field starts empty and keeps nothing unless the
        // user types.
        textChange.setHint(content);


        if (titleShow == 1) {
            bar_title.setText("班级名");
        }
        if (titleShow == 2) {
            textChange.setInputType(InputType.TYPE_CLASS_NUMBER);
            bar_title.setText("入学年");
        }

        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void changeOK(View view) {
        String newFormation = textChange.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("newFormation", newFormation);
        // The result code is Config.EDIT_CLASS_INFORMATION rather than RESULT_OK, so the caller
        // must compare resultCode with that constant. Empty text is returned as well.
        setResult(Config.EDIT_CLASS_INFORMATION, intent);
        finish();
    }
}
