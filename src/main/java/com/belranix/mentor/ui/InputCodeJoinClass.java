/*
 * Lets a user type a class invitation code and submit it to join that class. changeOK trims the
 * input and, if anything is left, calls joinClass, which reads the stored user, posts the code and
 * the user id to the AddTeacherClass endpoint, and on an ok reply shows a toast and closes.
 */
package com.belranix.mentor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.SchoolData;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;

import java.lang.reflect.Type;

public class InputCodeJoinClass extends BaseActivity {

    @Bind(R.id.edit_code)
    EditText editCode;

    @Bind(R.id.go_back)
    TextView go_back;

    @Bind(R.id.bar_title)
    TextView bar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code_join_class);
        ButterKnife.bind(this);
        bar_title.setText("邀请码");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes a View argument so its signature fits a layout onClick handler; nothing in this class
     * registers it as a listener.
     */
    public void changeOK(View view) {

        String invitationCode = editCode.getText().toString().trim();
        // Input that is empty after trimming, such as three spaces, sends no request and shows no
        // message.
        if (!TextUtils.isEmpty(invitationCode)) {
            joinClass(invitationCode);
        }
    }

    /**
     * The USER_INFO preference must hold a serialized MsgData<TokenUser> with data.user set, since
     * the user id is read from it without checks.
     */
    void joinClass(String invitationCode) {
        // 加入班级
        Type userType = new TypeToken<MsgData<TokenUser>>() {
        }.getType();
        String str_group_user = Prefs.getString(Config.USER_INFO, "");
        MsgData<TokenUser> groupUserData = new Gson().fromJson(str_group_user, userType);

        RequestParam param = JsonUtil.params(this);
        param.classCode = invitationCode;
        param.teacherId = groupUserData.data.user.userid;

        JsonStringRequest joinedRequest = new JsonStringRequest(Request.Method.POST, Config.AddTeacherClass,
                JsonUtil.bodyData(param), createReqSuccessListener(), createReqErrorListener());

        QuackVolley.getRequestQueue().add(joinedRequest);

    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<SchoolData> data = MsgData.fromJson(response);
                // Only an ok reply closes the screen; any other reply leaves the typed code in
                // place so the user can retry.
                if (data.isOk()) {
                    ToastUtils.showToast(InputCodeJoinClass.this, "已提交申请");
                    finish();
                }
            }
        };
    }
}
