/*
 * Lets a teacher edit the title text on their card and saves it to the server. The name and
 * current text come from a TeacherInfo extra or, when that is absent, from a ClassInfo extra. The
 * request always takes its class id from ClassInfo. When the response carries success code 0, the
 * new text is put on the starting intent and returned as the result, and the screen closes.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.TeacherInfo;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;

public class BusinessCardActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.teacher_name)
    TextView teacher_name;
    @Bind(R.id.teacher_msg)
    EditText teacher_msg;
    @Bind(R.id.preservation)
    TextView preservation;
    /**
     * classInfo must be in the starting intent even when info is given, because ModifyTeacherMsg
     * reads classId from it.
     */
    private ClassInfo classInfo;
    private TeacherInfo info;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.go_back)
    TextView go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_card);
        ButterKnife.bind(this);
        classInfo=getIntent().getParcelableExtra("ClassInfo");
        info=getIntent().getParcelableExtra("info");
        initData();
    }

    private void initData() {
        // When the info extra is present, it takes precedence over classInfo for both the name and
        // the shown text.
        if(info==null){
            teacher_name.setText(classInfo.username);
            teacher_msg.setText(classInfo.teachermsg);
        }else{
            teacher_name.setText(info.name);
            teacher_msg.setText(info.teachermsg);
        }
        preservation.setOnClickListener(this);
        bar_title.setText("修改名片");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.preservation:
                // Whitespace-only input counts as empty and is rejected before any request is
                // made.
                if(teacher_msg.getText().toString().trim().equals("")){
                    ToastUtils.showError("请设置头衔");
                }else{
                    ModifyTeacherMsg();
                }
                break;
        }
    }

    public void ModifyTeacherMsg() {
        // Starts from the parameters that JsonUtil.params builds for this context and sets only
        // the class, teacher and text fields.
        RequestParam param = JsonUtil.params(this);
        param.classId = classInfo.classId;
        if(info==null){
            param.teacherId=classInfo.teacherid;
        }else{
            param.teacherId=info.teacherid;
        }
        // Trimmed the same way as the check in onClick and the text returned on success, so all
        // three see the same string.
        param.teachermsg=teacher_msg.getText().toString().trim();

        JsonStringRequest request = new JsonStringRequest(Request.Method.POST,
                Config.ModifyTeacherMsg,
                JsonUtil.bodyData(param), createReqSuccessListener(), createReqErrorListener());

        // Volley delivers the response on the main thread, so the success listener can read
        // teacher_msg and finish the activity.
        QuackVolley.getRequestQueue().add(request);
    }
    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Utils.json(response);
                MsgData<ClassInfo> msgData = MsgData.fromJson(response);
                // Only code 0 counts as success. Any other code leaves the screen open with the
                // text still editable.
                if (msgData.code == 0) {
                    // Reuses the intent that started this screen, so the returned data also keeps
                    // its ClassInfo and info extras beside newBusinessCard.
                    Intent intent=getIntent();
                    intent.putExtra("newBusinessCard",teacher_msg.getText().toString().trim());
                    setResult(0,intent);
                    finish();
                    ToastUtils.showError(msgData.message);
                }
            }
        };
    }
}
