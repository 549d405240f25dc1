/*
 * Collects a phone number and password, checks them locally, then posts them to the login endpoint
 * and routes the user based on the reply. onCreate prepares the inputs and fills in the phone
 * number from preferences, and onClick dispatches the back, login and forgotten-password taps.
 * Login validates the input and queues a Volley request whose success listener parses the reply,
 * stores the session and picks the next screen. The phone and pwd fields carry the typed values
 * from Login into getParams, which Volley calls later when it builds the request body.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
 * @desc 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.et_phone)
    EditLayout et_phone;

    @Bind(R.id.et_pwd)
    EditLayout et_pwd;

    @Bind(R.id.tv_login)
    TextView tv_login;//登录

    @Bind(R.id.go_back)
    TextView go_back;


    @Bind(R.id.action_bar)
    RelativeLayout action_bar;

    @Bind(R.id.bar_title)
    TextView bar_title;

    @Bind(R.id.tv_find_pwd)
    TextView tv_find_pwd;//忘记密码

    /**
     * Set in Login just before the request is queued and read back in getParams, so they hold the
     * values typed at the moment of the tap.
     */
    private String phone;
    private String pwd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        bar_title.setVisibility(View.GONE);
        go_back.setVisibility(View.VISIBLE);
        action_bar.setBackgroundColor(65535);

        tv_login.setOnClickListener(this);
        tv_find_pwd.setOnClickListener(this);
        go_back.setOnClickListener(this);
        et_phone.setEditBg(R.drawable.panelwll);
        et_phone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        et_pwd.setEditBg(R.drawable.panelwll);
        // Combining the password variation with the text class makes the field hide its input,
        // while the phone field above accepts digits only.
        et_pwd.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Prefills the phone number saved by the last login attempt, or leaves the field empty
        // when none was stored.
        et_phone.setEdit(Prefs.getString(Config.PHONE, ""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_login://登录

                Login();
                break;
            case R.id.tv_find_pwd://忘记密码
                // The forgotten-password flow reuses the registration screen and passes it a title
                // extra to display.
                Intent intent=new Intent(this,RegisterActivity.class);
                intent.putExtra("title","找回密码");
                startActivity(intent);
                break;
        }
    }

    /**
     * 登录
     */

    private void Login() {


        phone=et_phone.getEditText().getText().toString();

        pwd=et_pwd.getEditText().getText().toString();


        // Each failed check shows a toast and returns before anything is saved or sent.
        if(!TimeUtils.isMobile(phone)){
            ToastUtils.showToast(this, "请正确填写手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(this, "请正确填写密码");
            return;
        }


        // Saved before the request is sent, so the number is kept for the next prefill even if
        // this login fails.
        Prefs.putString(Config.PHONE, phone);

        StringRequest req = new StringRequest(Request.Method.POST, Config.login,
                createLoginReqSuccessListener(), createReqErrorListener()) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phone);
                params.put("password", pwd);
                params.put("usertype", "2");
                params.put("deviceid", "");
                params.put("devicetype", Config.DEV_TYPE);

                return params;
            }
        };
        // Volley timeout of 7500 ms with zero retries, so a slow server gets a single attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1f));
        QuackVolley.getRequestQueue().add(req);
    }


    private Response.Listener<String> createLoginReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replies that are not JSON are ignored without any message, and the user stays on
                // this screen.
                if (Utils.isJson(response)) {
                    Gson gson = new Gson();

                    Type jsonType = new TypeToken<MsgData<TokenUser>>() {
                    }.getType();

                    MsgData<TokenUser> data = gson.fromJson(response, jsonType);
                    if (data != null) {
                        ToastUtils.showToast(LoginActivity.this, data.message);


                        // Only a reply that carries data logs the user in: the token user and the
                        // raw reply go to SuperApp, and the token goes to preferences.
                        if (data.data != null) {
                            SuperApp.setTokenUser(data.data, response);
                            Prefs.putString(Config.TOKEN, data.data.token);

                            // A user without a head photo URL is sent to finish registration
                            // first; any other user goes straight to the main screen. This screen
                            // then closes, so pressing back does not return to login.
                            if(data.data.user.headphotourl==null){
                                startActivity(new Intent(LoginActivity.this, RegistrationCompletionActivity.class));

                            }else{
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            }
                            finish();

                        }
                    }
                }

            }
        };
    }


}
