/*
 * Runs both account sign-up and password reset on one screen, and onCreate picks the mode from
 * whether the launching intent carries a "title" extra. In either mode the user first requests an
 * SMS code: getAuthCode checks the phone number and posts it with smscodetype. When the reply
 * carries data, the returned AuthCode is stored and a 60-second countdown locks the button. signUp
 * then checks the form and posts the phone, password, code and saved session to the register or
 * reset endpoint. Sign-up success saves the token and user and opens the next screen, while reset
 * success returns to login.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.SuperApp;
import com.belranix.mentor.model.AuthCode;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.ui.view.EditLayout;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.TimeUtils;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册  -  忘记密码
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set only by a code reply that carries data; signUp sends its session, or an empty string if
     * no code was ever received.
     */
    private AuthCode authCode;//获取验证码返回的session和code
    /**
     * 1 for sign-up and 2 for password reset, fixed in onCreate and sent with each code request.
     */
    private int smscodetype;//获取验证码参数
    /**
     * The intent's "title" extra; a non-null value means reset mode, and both the form checks and
     * the endpoint choice in signUp test it.
     */
    private String title;

    @Bind(R.id.btn_next) TextView btn_next;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.sign_up_phone) EditLayout sign_up_phone;
    @Bind(R.id.sign_up_auth_code) EditLayout sign_up_auth_code;
    @Bind(R.id.btn_auth_code) Button btn_auth_code;
    @Bind(R.id.sign_up_create_pwd) EditLayout sign_up_create_pwd;
    @Bind(R.id.playout) LinearLayout playout;
    @Bind(R.id.again_input_pwd) EditLayout again_input_pwd;

    @Bind(R.id.go_back) TextView go_back;
    @Bind(R.id.action_bar) RelativeLayout action_bar;
    @Bind(R.id.bar_title) TextView bar_title;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be bound right after setContentView, because everything below in onCreate
        // uses them.
        ButterKnife.bind(RegisterActivity.this);

        sign_up_phone.setEditBg(R.drawable.panelwll);
        sign_up_phone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

        // The code field uses the phone keypad, the same as the phone field.
        sign_up_auth_code.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        sign_up_auth_code.setEditBg(R.drawable.panelwll);

        sign_up_create_pwd.setEditBg(R.drawable.panelwll);
        again_input_pwd.setEditBg(R.drawable.panelwll);

        bar_title.setVisibility(View.GONE);
        go_back.setVisibility(View.VISIBLE);
        action_bar.setBackgroundColor(65535);

        go_back.setOnClickListener(this);
        btn_auth_code.setOnClickListener(this);
        btn_next.setOnClickListener(this);


        // Counts down 60 s in 1 s ticks. While it runs, the button is gray, cannot be clicked and
        // shows the seconds left; onFinish restores the blue, clickable state.
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so with 41,500 ms left the label shows 41
                // seconds.
                btn_auth_code.setText("重新获取验证码(" + (millisUntilFinished )/1000 + "秒)");
                btn_auth_code.setBackgroundResource(R.drawable.btn_gray_round_click);
                btn_auth_code.setTextColor(getResources().getColor(R.color.btn_select_gray_text));
                btn_auth_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                btn_auth_code.setText("重新获取验证码");
                btn_auth_code.setBackgroundResource(R.drawable.btn_blue_round_click);
                btn_auth_code.setTextColor(getResources().getColor(R.color.btn_select_blue_text));
                btn_auth_code.setClickable(true);
            }
        };

        title = getIntent().getStringExtra("title");
        // Reset mode shows the passed title, hides playout, shows the confirm-password field and
        // relabels the password field as the new password.
        if(title != null){
            tv_title.setText(title);
            playout.setVisibility(View.GONE);
            again_input_pwd.setVisibility(View.VISIBLE);
            sign_up_create_pwd.getEditText().setHint("");
            sign_up_create_pwd.getLabel().setText("新密码");
            smscodetype = 2;
        }else{
            playout.setVisibility(View.VISIBLE);
            again_input_pwd.setVisibility(View.GONE);
            smscodetype = 1;
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.btn_auth_code:
                getAuthCode();
                break;
            case R.id.btn_next:
                signUp();
                break;
        }
    }


    /**
     * Rejects the phone with a toast unless TimeUtils.isMobile accepts it. Otherwise it formats
     * the phone into Config.getsmscode and posts mobile, usertype "2" and the current smscodetype
     * as form fields.
     */
    public void getAuthCode() {
        final String phone = sign_up_phone.getEditText().getText().toString();
        if(!TimeUtils.isMobile(phone))ToastUtils.showToast(this,"请正确填写手机号");
        else{
            String url = String.format(Config.getsmscode, phone);

            StringRequest request = new StringRequest(Request.Method.POST, url, createAuthCodeReqSuccessListener(), createReqErrorListener()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobile", phone);
                    params.put("usertype", "2");
                    params.put("smscodetype",smscodetype+"");
                    return params;
                }
            };
            // A 7500 ms timeout with zero retries, so Volley sends the code request once and
            // reports a timeout through the error listener.
            request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
            QuackVolley.getRequestQueue().add(request);
        }
    }

    /**
     * The server message is shown whenever the reply parses. The AuthCode is stored and the
     * countdown started only when data is present, so a refused request leaves the button usable.
     */
    private Response.Listener<String> createAuthCodeReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (Utils.isJson(response)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<MsgData<AuthCode>>() {
                    }.getType();
                    MsgData<AuthCode> msgData = gson.fromJson(response, type);
                    if (msgData != null) {
                        ToastUtils.showToast(RegisterActivity.this, msgData.message);
                        if (msgData.data != null) {
                            authCode = msgData.data;
                            countDownTimer.start();
                        }
                    }
                }
            }
        };
    }
    /**
     * Checks run in order: a valid phone, a non-empty code, a non-empty password, then a length of
     * at most 16 characters (16 passes, 17 is rejected). The first failure shows its toast and
     * nothing is sent. In reset mode the confirm field must also be filled and equal the password.
     */
    private void signUp() {
        final String phone = sign_up_phone.getEditText().getText().toString();
        final String inputAuthCode = sign_up_auth_code.getEditText().getText().toString();
        final String againPwd =again_input_pwd.getEditText().getText().toString().trim();
        final String pwd =sign_up_create_pwd.getEditText().getText().toString();


        if(!TimeUtils.isMobile(phone))ToastUtils.showToast(this,"请正确填写手机号");
        else if (TextUtils.isEmpty(inputAuthCode))ToastUtils.showToast(this, "请正确填写验证码");//验证码为空
        else if (TextUtils.isEmpty(pwd))ToastUtils.showToast(this,"请正确填写密码");//密码为空
        else if(pwd.length()>16)ToastUtils.showToast(this,"密码最多只能16位");
        else {
            if(title != null){
                if(TextUtils.isEmpty(againPwd)){
                    ToastUtils.showToast(this, "请再次输入密码");
                    return;
                }
                if(!pwd.equals(againPwd)){
                    ToastUtils.showToast(this, "两次密码不一样");
                    return;
                }
            }


            // The phone is saved to Prefs before the request is sent, so it is stored even if the
            // request later fails.
            Prefs.putString(Config.PHONE, phone);

            // The same fields go to Config.ForgetPwd in reset mode or Config.register in sign-up
            // mode. On reset success a toast is shown and LoginActivity opens; sign-up uses
            // createSignUpReqSuccessListener.
            StringRequest request = new StringRequest(Request.Method.POST, title != null ?Config.ForgetPwd : Config.register,
                    title != null ? new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (MsgData.fromJson(response).isOk()) { // 失败时提示服务器的消息
                                ToastUtils.showToast(RegisterActivity.this, "密码修改成功！");
                                Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }:createSignUpReqSuccessListener(), createReqErrorListener()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobile", phone);
                    params.put("password", pwd);
                    params.put("usertype", "2");
                    params.put("code", inputAuthCode);
                    params.put("deviceid", "123");
                    // Falls back to an empty session when no code reply was received, so the
                    // request can still be posted.
                    params.put("session", authCode == null ? "" : authCode.session);
                    params.put("devicetype", Config.DEV_TYPE);
                    return params;
                }

            };
            // Uses the same single-attempt, 7500 ms policy as the code request.
            request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
            QuackVolley.getRequestQueue().add(request);

        }
    }

    /**
     * When the reply has a non-empty token, stores the token in Prefs and the user through
     * SuperApp.setTokenUser. It then opens RegistrationCompletionActivity when the user has no
     * head photo URL, or MainActivity otherwise, and closes this screen.
     */
    private Response.Listener<String> createSignUpReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (Utils.isJson(response)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<MsgData<TokenUser>>() {
                    }.getType();
                    MsgData<TokenUser> msgData = gson.fromJson(response, type);
                    if (msgData != null) {
                        ToastUtils.showToast(RegisterActivity.this, msgData.message);
                        // A reply without a token only shows its message and keeps the form open.
                        if (msgData.data != null && !TextUtils.isEmpty(msgData.data.token)) {
                            Prefs.putString(Config.TOKEN, msgData.data.token);
                            SuperApp.setTokenUser(msgData.data, response);
                            if (msgData.data.user.headphotourl == null){
                                startActivity(new Intent(RegisterActivity.this,
                                        RegistrationCompletionActivity.class));
                            }else {
                                startActivity(new Intent(RegisterActivity.this,
                                        MainActivity.class));
                            }
                            finish();
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling removes pending ticks, which would otherwise keep updating the button after
        // the screen is destroyed.
        countDownTimer.cancel();
    }
}
