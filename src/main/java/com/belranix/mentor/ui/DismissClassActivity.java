/*
 * Dismisses a class after the user confirms with a password. onCreate reads the class id from the
 * intent and sets up the title bar. dismissOK has the public void (View) form that a layout
 * onClick attribute needs; it checks the password and queues a POST to the delete-class endpoint.
 * On an OK reply the screen opens the main screen, posts a RefreshClassListEvent on the default
 * EventBus so subscribers reload the class list, and then closes itself.
 */
package com.belranix.mentor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.event.RefreshClassListEvent;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * 解散班级；需输入密码确认
 */
public class DismissClassActivity extends BaseActivity {
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.et_dismiss_class)
    EditText etDismissClass;

    /**
     * Set from the "classId" extra, or -1 when it is absent; -1 is sent to the server unchanged.
     */
    private long classId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dismiss_class);
        ButterKnife.bind(this);
        classId = getIntent().getLongExtra("classId", -1);
        initView();
    }

    private void initView() {
        bar_title.setText("解散班级");

        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void dismissOK(View view) {
        // Trimmed first, so a password of only spaces counts as empty and just shows the toast,
        // with no request made.
        String password = etDismissClass.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
        } else {
            RequestParam param = JsonUtil.params(this);
            param.classId = classId;
            param.password = password;
            JsonStringRequest req = new JsonStringRequest(Request.Method.POST,
                    Config.DeleteClass,
                    JsonUtil.bodyData(param),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Utils.json(response);
                            // The reply is parsed with ClassInfo as its payload type, but only the
                            // OK flag is used.
                            MsgData<ClassInfo> classInfoMsgData = MsgData.fromJson(response, ClassInfo.class);
                            if (classInfoMsgData.isOk()) {
                                // The main screen is launched before the refresh event is posted,
                                // and finish comes last so this screen leaves the back stack. A
                                // non-OK reply does none of this and keeps the screen open.
                                MainActivity.openMainActivity(DismissClassActivity.this);
                                //解散班级成功后，通知刷新班级列表
                                EventBus.getDefault().post(new RefreshClassListEvent());
                                finish();
                            }
                        }
                    },
                    createReqErrorListener());
            QuackVolley.getRequestQueue().add(req);
        }
    }
}
