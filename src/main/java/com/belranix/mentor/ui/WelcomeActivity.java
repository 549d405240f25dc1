/*
 * Shows a splash layout and, after a delay, routes the user by the info string inherited from
 * BaseActivity. Empty or non-JSON info leads to NavigationActivity. JSON info is parsed as
 * MsgData<TokenUser>, stored through SuperApp.setTokenUser together with the raw string, and leads
 * to MainActivity.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.belranix.mentor.R;
import com.belranix.mentor.SuperApp;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class WelcomeActivity extends BaseActivity {

    private final int SPLASH_DISPLAY_LENGHT = 3000; // 延迟3秒
    /**
     * Created on the main thread, so the delayed routing runs there as well; onDestroy clears its
     * queue.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                if (TextUtils.isEmpty(info))
                    intent.setClass(WelcomeActivity.this, NavigationActivity.class);
                else if (Utils.isJson(info)) {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson fills data
                    // as a TokenUser.
                    Type type = new TypeToken<MsgData<TokenUser>>() {
                    }.getType();
                    MsgData<TokenUser> msgData = new Gson().fromJson(info, type);
                    SuperApp.setTokenUser(msgData.data, info);
                    intent.setClass(WelcomeActivity.this, MainActivity.class);
                } else {
                    intent.setClass(WelcomeActivity.this, NavigationActivity.class);
                }
                startActivity(intent);
                finish();/*结束，不然点击返回键，应用又会回来*/
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null); // 返回键或销毁后不再跳转
    }
}
