/*
 * Lets a newly registered user pick one avatar photo and set a display name. Choosing a photo
 * returns through onActivityResult, which decodes and shows the first selected image and uploads
 * it as a multipart POST. The upload's success listener stores the response in msgData only when
 * its data is valid. Tapping finish sends a modify-user POST with the token and the name, plus the
 * uploaded path when msgData is set. An upload still in flight when finish is tapped is not
 * included, and an OK reply saves the returned user through SuperApp and opens MainActivity.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.belranix.mentor.model.ReturnMessage;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.ui.view.EditLayout;
import com.belranix.mentor.util.BitmapUtils;
import com.belranix.mentor.util.MultipartEntity;
import com.belranix.mentor.util.MultipartStringRequest;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegistrationCompletionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.userIcon)
    CircleImageView userIcon;
    @Bind(R.id.et_name)
    EditLayout et_name;
    @Bind(R.id.tv_finish)
    TextView tv_finish;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.go_back)
    TextView go_back;
    /**
     * Null until an upload reply passes isDataOk; read inside the modify request's getParams to
     * decide whether headphotourl is sent.
     */
    MsgData<ReturnMessage> msgData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_completion);
        ButterKnife.bind(this);
        bar_title.setText("注册成功");
        go_back.setVisibility(View.VISIBLE);
        userIcon.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        go_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.userIcon:
                // The picker is limited to one photo, and only index 0 of the returned list is
                // used below.
                int MAX_TOTAL_SELECT = 1;
                selectPhoto(MAX_TOTAL_SELECT, Config.SELECT_PICTURE);
                break;
            case R.id.tv_finish: //完成
                modifyUser();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; if there is no data or the extra is missing or empty,
        // nothing is shown or uploaded.
        ArrayList<String> mSelectedPhotoPathList = null;
        if (requestCode == Config.SELECT_PICTURE) { //拍照完成
            if (data != null)
                mSelectedPhotoPathList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (mSelectedPhotoPathList != null && !mSelectedPhotoPathList.isEmpty()) {
                File file = new File(mSelectedPhotoPathList.get(0));
                Bitmap bitmap = null;
                try {
                    ExifInterface exifInterface = new ExifInterface(mSelectedPhotoPathList.get(0));
                    String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                    bitmap = BitmapUtils.getAvatarBitmapByPath(Uri.fromFile(file).getPath());

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
                    userIcon.setImageBitmap(bitmap);
                } catch (Exception e) { // 读不出文件（IOException）或解码不出图片（bitmap为null）时不上传
                    e.printStackTrace();
                    ToastUtils.showToast(this, "图片读取失败");
                    return;
                }


                // Reached only after a bitmap was decoded and shown, since every failure above
                // returns early; success goes to createUploadReqSuccessListener and failure to
                // createReqErrorListener.
                MultipartStringRequest multipartRequest = new MultipartStringRequest(
                        Request.Method.POST, Config.upload,
                        createUploadReqSuccessListener(), createReqErrorListener());
                final MultipartEntity mpEntity = multipartRequest.getMultiPartEntity();
                // The token comes from Prefs, with an empty string sent when none is stored.
                mpEntity.addStringPart("token", Prefs.getString(Config.TOKEN, ""));
                mpEntity.addStringPart("filetype", "1");//文件类型
                // The uploaded bytes come from Utils.Bitmap2Bytes on the decoded bitmap, the same
                // bitmap shown in userIcon.
                mpEntity.addBinaryPart("filedata", Utils.Bitmap2Bytes(bitmap));
                // Volley policy of a 7500 ms timeout and 0 retries, so the backoff multiplier of 1
                // never takes effect.
                multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                        7500, 0, 1f));
                QuackVolley.getRequestQueue().add(multipartRequest);
            }
        }
    }

    private Response.Listener<String> createUploadReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Non-JSON replies are ignored, leaving msgData as it was.
                if (Utils.isJson(response)) {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<MsgData<ReturnMessage>>() {
                    }.getType();
                    MsgData<ReturnMessage> uploaded = gson.fromJson(response, jsonType);
                    // A failed later upload leaves any earlier successful path in msgData, while
                    // userIcon already shows the newer picture.
                    if (uploaded.isDataOk()) msgData = uploaded; //只留成功上传的路径
                }
            }
        };
    }

    //修改用户信息
    private void modifyUser() {
        // Trimming makes a name of only spaces count as empty and be rejected below.
        final String name = et_name.getEditText().getText().toString().trim();//用户名
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(RegistrationCompletionActivity.this, "请填写用户名");
            return;
        }
        // The parameters are built in the getParams override, so msgData is read when Volley asks
        // for the body, not when the request is created.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.modifyuser, createModifyUserReqSuccessListener(), createReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("token", Prefs.getString(Config.TOKEN, ""));
                if (msgData != null) //没选头像或头像未上传成功时只改名字
                    map.put("headphotourl", msgData.data.path);
                map.put("name", name);
                return map;
            }
        };
        // Same policy as the upload: 7.5 seconds and no retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                7500, 0, 1f));
        QuackVolley.getRequestQueue().add(stringRequest);
    }

    private Response.Listener<String> createModifyUserReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This local msgData shadows the field, so the stored upload result is not changed
                // here.
                MsgData<TokenUser> msgData = MsgData.fromJson(response, TokenUser.class);
                if (msgData.isOk()) {
                    // The token user and the raw reply are saved before MainActivity starts, and
                    // finish removes this screen from the back stack; when isOk is false nothing
                    // is shown.
                    SuperApp.setTokenUser(msgData.data, response);
                    startActivity(new Intent(RegistrationCompletionActivity.this, MainActivity.class));
                    finish();
                }
            }
        };
    }
}
