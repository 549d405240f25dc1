package com.belranix.mentor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belranix.mentor.Config;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.ui.photopicker.PhotoPickerIntent;
import com.belranix.mentor.util.ToastUtils;
import com.pixplicity.easyprefs.library.Prefs;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: holds the stored login reply, the shared request error listener,
 * the photo picker start and the analytics calls.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * The raw login reply saved under Config.USER_INFO; "" when nobody is logged in.
     */
    protected String info;
    /**
     * info parsed; an empty or non-JSON info gives an empty MsgData (code -1, data null).
     */
    protected MsgData<TokenUser> msgData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = Prefs.getString(Config.USER_INFO, "");
        msgData = MsgData.fromJson(info, TokenUser.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Shared error listener for Volley requests: tells the user the request failed.
     */
    public Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showError("检查网络！");
            }
        };
    }

    /**
     * photoCount limits how many images can be chosen; code is the request code sent back with the
     * result, whose "SELECTED_PHOTOS" extra lists the chosen paths.
     */
    protected void selectPhoto(int photoCount, int code) {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        //可选择图片数量
        intent.setPhotoCount(photoCount);
        //是否显示调用相机拍照
        intent.setShowCamera(true);
        startActivityForResult(intent, code);
    }
}
