package com.belranix.mentor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.belranix.mentor.Config;
import com.belranix.mentor.R;

/**
 * Screen for a logged-out user: log in or sign up. It stays below those screens so their back
 * button returns here, and closes when MainActivity sends Config.CLOSE_NAVIGATION after a login.
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        findViewById(R.id.navigation_login).setOnClickListener(this);
        findViewById(R.id.navigation_register).setOnClickListener(this);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(receiver, new IntentFilter(Config.CLOSE_NAVIGATION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_login://登录
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.navigation_register://注册: no "title" extra, so RegisterActivity signs up
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }
}
