/*
 * Shows the signed-in user's avatar and nickname and lets the user change either or exit. An
 * avatar change goes from the picker result to onActivityResult, which decodes and compresses the
 * first chosen image, then to upload, whose success listener stores the server reply in msgData
 * and calls modifyUser to post the current name plus the uploaded image path. A name change goes
 * through ModifyNameActivity and comes back to onActivityResult, which writes the name into
 * et_name and calls modifyUser directly. msgData is the only state shared between these steps, so
 * modifyUser sends an image path only after an upload on this screen has succeeded.
 */
package com.belranix.mentor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.SuperApp;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.ReturnMessage;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.util.BitmapUtils;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.MultipartEntity;
import com.belranix.mentor.util.MultipartStringRequest;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class PersonalActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.userIcon)CircleImageView userIcon;
    @Bind(R.id.et_name)TextView et_name;
    @Bind(R.id.et_exit)TextView et_exit;
    @Bind(R.id.go_back)TextView go_back;
    @Bind(R.id.bar_title)TextView bar_title;
    /**
     * Reply of the latest successful avatar upload; stays null until one succeeds, then is reused
     * by every later modifyUser call.
     */
    private MsgData<ReturnMessage> msgData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // info is parsed as a MsgData wrapping a TokenUser; the TypeToken keeps the generic type
        // so Gson builds data as a TokenUser.
        MsgData<TokenUser> msgData =new Gson().fromJson(info, new TypeToken<MsgData<TokenUser>>() {
        }.getType());
        Glide.with(this).load(msgData.data.user.headphotourl).into(userIcon);
        et_name.setText(msgData.data.user.nickname);
        bar_title.setText("个人设置");
        go_back.setVisibility(View.VISIBLE);


        //事件监听
        userIcon.setOnClickListener(this);
        et_name.setOnClickListener(this);
        et_exit.setOnClickListener(this);
        go_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.userIcon:
                // Picks at most one photo; the result returns under request code SELECT_PICTURE.
                selectPhoto(1, Config.SELECT_PICTURE);
                break;
            case R.id.et_name:
                Intent intent=new Intent(PersonalActivity.this,ModifyNameActivity.class);
                intent.putExtra("name",et_name.getText().toString());
                // Request code MODIFY_NAME is handled in onActivityResult, which saves the returned name.
                startActivityForResult(intent, Config.MODIFY_NAME);
                break;
            case R.id.et_exit:
                new AlertDialog.Builder(PersonalActivity.this)
                        .setMessage("退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears every stored preference, then closes this screen, opens
                                // NavigationActivity and broadcasts the EXIT_PROGRESS action to
                                // any receiver registered for it.
                                Prefs.clear();
                                Intent exit=new Intent();
                                exit.setAction(Config.EXIT_PROGRESS);
                                finish();
                                Intent intent = new Intent(PersonalActivity.this, NavigationActivity.class);
                                startActivity(intent);
                                sendBroadcast(exit);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is checked, not resultCode; a screen that finishes without setting
        // result data delivers null here, so leaving ModifyNameActivity by its back button changes
        // nothing.
        if (data != null) {
            switch (requestCode) {
                case Config.SELECT_PICTURE:
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Only the first path is used even if the picker returned more.
                    if (photos != null&&!photos.isEmpty()) {
                        Uri uri = Uri.fromFile(new File(photos.get(0)));
                        try {
                            // The bitmap is decoded from disk here; a failed decode lands in the
                            // catch, which skips the upload and tells the user.
                            Bitmap bitmap = BitmapUtils.getAvatarBitmapByPath(uri.getPath());
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG encoding ignores the quality argument 80; the whole PNG byte
                            // array becomes the upload body.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                            upload(baos.toByteArray());
                            // The picked file is shown at once, before and regardless of the
                            // upload's outcome.
                            Glide.with(this).load(uri).into(userIcon);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(this, "图片读取失败");
                        }
                    }
                    break;
                case Config.MODIFY_NAME:
                    // A missing extra yields null, which leaves the field empty; modifyUser then
                    // only shows a toast.
                    String name=data. getStringExtra("name");
                    et_name.setText(name);
                    modifyUser();
                    break;
                default:
                    break;
            }
        }
    }


    private void upload(byte[] data) {
        RequestParam params = JsonUtil.params(this);
        MultipartStringRequest req = new MultipartStringRequest(Request.Method.POST, Config.upload, createReqSuccessListener(), createReqErrorListener());
        MultipartEntity entity = req.getMultiPartEntity();
        entity.addStringPart("token", params.token);
        entity.addStringPart("filetype", "1");
        entity.addBinaryPart("filedata", data);
        // 7500 ms timeout with zero retries, so a timed-out upload goes to the error listener once
        // and is never resent.
        req.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QuackVolley.getRequestQueue().add(req);
    }

    //上传图片监听
    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Kept in a field, only when the upload succeeded, so modifyUser can read the
                // uploaded image path later.
                MsgData<ReturnMessage> uploaded = MsgData.fromJson(response, ReturnMessage.class);
                // A reply failing isDataOk leaves the earlier msgData in place and sends no user
                // update.
                if (uploaded.isDataOk()) {
                    msgData = uploaded;
                    //上传图片成功后修改用户信息
                    modifyUser();
                }
            }
        };
    }
    //修改用户信息
    private void modifyUser() {
        // The name is read from et_name, so both the avatar and the name path send whatever the
        // field shows at that moment.
        String userName = et_name.getText().toString();
        if (TextUtils.isEmpty(userName)){
            ToastUtils.showToast(PersonalActivity.this,"请正确填写名字");
        }else {
            RequestParam paramsUser = JsonUtil.params(this);
            //返回图片上传路径保存其中
            if(msgData!=null){
                // Without a successful upload, headphotourl keeps what JsonUtil.params set and
                // only the name is changed.
                paramsUser.headphotourl = msgData.data.path;
            }
            paramsUser.name=userName;
            // JsonUtil.bodyData turns the params into the request body; failures reach the same
            // error listener as the upload.
            JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.modifyuser
                    , JsonUtil.bodyData(paramsUser), createModifyUserReqSuccessListener(), createReqErrorListener());
            QuackVolley.getRequestQueue().add(request);
        }
    }

    //修改用户信息回调
    private Response.Listener<String> createModifyUserReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On success the parsed user and the raw reply go to SuperApp.setTokenUser, and
                // the server's message is shown with ToastUtils.showError.
                MsgData<TokenUser> msgData = MsgData.fromJson(response, TokenUser.class);
                if (msgData.isDataOk()) {
                    SuperApp.setTokenUser(msgData.data,  response);
                    ToastUtils.showError(msgData.message);
                }
            }
        };
    }
}
