package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.Config;
import com.belranix.mentor.R;

/**
 * Edits the display name passed in the "name" extra and hands the edited value back to the caller
 * as result code MODIFY_NAME.
 */
public class ModifyNameActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.name)EditText name;
    @Bind(R.id.go_back)TextView go_back;
    @Bind(R.id.bar_title)TextView bar_title;
    @Bind(R.id.bar_more)TextView bar_more;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        ButterKnife.bind(this);
        go_back.setOnClickListener(this);
        go_back.setVisibility(View.VISIBLE);
        bar_more.setVisibility(View.VISIBLE);
        bar_more.setText("完成");
        bar_more.setOnClickListener(this);
        userName = getIntent().getStringExtra("name");

        name.setText(userName);
        bar_title.setText("姓名");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.bar_more:
                // An empty name is ignored: the screen stays open and no result is set, so the
                // caller never receives a blank name.
                if(!TextUtils.isEmpty(name.getText().toString())) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("name", name.getText().toString());
                    // Result code MODIFY_NAME matches the request code PersonalActivity uses when it starts
                    // this screen.
                    setResult(Config.MODIFY_NAME, mIntent);
                    finish();
                }
                break;
        }
    }
}
