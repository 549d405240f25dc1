/*
 * Shows one class's management screen. It reads the signed-in user from preferences and the class
 * from the launching intent, asks the server for current class data, and fills the views and wires
 * the click handlers only when that reply arrives. Rows open other screens and pass the class
 * along; picking a cover image starts a chain of upload, then class modification, then closing the
 * screen. Leaving the class goes through a confirmation dialog and a teacher–class request.
 * classInfo, msgData and newBusinessCard are shared between the Volley callbacks, onActivityResult
 * and onResume, and all of them run on the main thread.
 */
package com.belranix.mentor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.FamilyInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.ReturnMessage;
import com.belranix.mentor.model.SchoolData;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.util.BitmapUtils;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.MultipartEntity;
import com.belranix.mentor.util.MultipartStringRequest;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ClassMangerActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.classcard)
    LinearLayout classcard;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.cover_map)
    RelativeLayout cover_map;
    @Bind(R.id.class_information)
    RelativeLayout class_information;
    @Bind(R.id.business_card)
    RelativeLayout business_card;
    @Bind(R.id.student_list)
    RelativeLayout student_list;
    @Bind(R.id.teacher_list)
    RelativeLayout teacher_list;
    @Bind(R.id.invite_join)
    RelativeLayout invite_join;
    @Bind(R.id.quit_class)
    RelativeLayout quit_class;

    @Bind(R.id.kindergarten_name)
    TextView kindergarten_name;
    @Bind(R.id.class_name)
    TextView class_name;
    @Bind(R.id.headmaster)
    TextView headmaster;

    @Bind(R.id.class_logo)
    ImageView class_logo;
    @Bind(R.id.total_students)
    TextView total_students;
    @Bind(R.id.total_pic)
    TextView total_pic;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;

    /**
     * Signed-in user parsed from preferences; data.user supplies the nickname compared in initData
     * and the userid sent by AddTeacherClass.
     */
    private MsgData<TokenUser> msgData;
    /**
     * Starts as the intent's copy and is replaced by the server's reply in GetClass's listener;
     * the later screens and onResume read whichever value is current.
     */
    private ClassInfo classInfo;

    /**
     * Server path of the uploaded cover, set by the upload listener just before ModifyClass sends
     * it.
     */
    private String classimage;
    /**
     * Name-card text returned by BusinessCardActivity; it stays null until that screen returns
     * one, so onResume falls back to classInfo.teachermsg.
     */
    private String newBusinessCard=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manger);
        ButterKnife.bind(this);
        // The JSON under USER_INFO is kept in the inherited info field and decoded with a
        // TypeToken, so Gson knows the full generic type MsgData<TokenUser>.
        info = Prefs.getString(Config.USER_INFO, "");
        Type userType = new TypeToken<MsgData<TokenUser>>() {
        }.getType();
        msgData = new Gson().fromJson(info, userType);
        // The class must arrive under the extra "ClassInfo", because GetClass reads its classId at
        // once. Until the server replies no click listeners are attached, so taps before then do
        // nothing.
        classInfo = getIntent().getParcelableExtra("ClassInfo");
        GetClass();
    }

    /**
     * Only the head teacher, whose nickname equals the signed-in user's nickname, sees the
     * management block ll and not the quit row; anyone else sees only the quit row. Listeners are
     * attached here, so if GetClass fails, every row stays inert, go_back included.
     */
    private void initData(ClassInfo classInfo) {
        if (classInfo.userinfo.nickname.equals(msgData.data.user.nickname)) {
            ll.setVisibility(View.VISIBLE);
            quit_class.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.GONE);
            quit_class.setVisibility(View.VISIBLE);
        }
        kindergarten_name.setText(classInfo.schoolInfo.schoolName);
        class_name.setText(classInfo.className);
        headmaster.setText("班主任  " + classInfo.userinfo.nickname);
        // Each count goes on a second line under its students or pictures label; for example,
        // classpeoplenumber 25 shows the label with 25 below it.
        total_students.setText("学生\n" + classInfo.classpeoplenumber);
        total_pic.setText("图片\n" + classInfo.photocount);
        Glide.with(this).load(classInfo.classCover).into(class_logo);
        bar_title.setText("班级管理");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(this);
        classcard.setOnClickListener(this);
        cover_map.setOnClickListener(this);
        class_information.setOnClickListener(this);
        business_card.setOnClickListener(this);
        student_list.setOnClickListener(this);
        teacher_list.setOnClickListener(this);
        invite_join.setOnClickListener(this);
        quit_class.setOnClickListener(this);
    }
    @Override
    public void onResume(){
        super.onResume();
        tv_nickname.setText(classInfo.teachermsg);
        if(newBusinessCard!=null){
            tv_nickname.setText(newBusinessCard);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            // Every navigation case passes the current classInfo, so screens opened after GetClass
            // returns receive the server data.
            case R.id.class_information: {
                Intent intent = new Intent(ClassMangerActivity.this, ClassDataModificationActivity.class);
                intent.putExtra("ClassInfo", classInfo);
                startActivity(intent);
              break;
             }

            case R.id.classcard: {
                Intent intent = new Intent(ClassMangerActivity.this, InvitedClassActivity.class);
                intent.putExtra("ClassInfo", classInfo);
                startActivity(intent);
            }
                break;
            case R.id.cover_map:
                // The picked photos are handled in onActivityResult under Config.SELECT_PICTURE.
                selectPhoto(1, Config.SELECT_PICTURE);
                break;
            case R.id.business_card: {
                Intent intent = new Intent(ClassMangerActivity.this, BusinessCardActivity.class);
                intent.putExtra("ClassInfo", classInfo);
                // Started for a result so the edited card text can come back as newBusinessCard.
                startActivityForResult(intent, Config.CHANGE_MINE_BUSINESS_CARD);
            }
                break;
            case R.id.student_list: {
                Intent intent = new Intent(ClassMangerActivity.this, StudentListActivity.class);
                intent.putExtra("ClassInfo", classInfo);
                startActivity(intent);
            }
                break;
            case R.id.teacher_list: {
                Intent intent = new Intent(ClassMangerActivity.this, TeacherListActivity.class);
                intent.putExtra("ClassInfo", classInfo);
                startActivity(intent);
            }
                break;
            case R.id.invite_join: {
                Intent intent = new Intent(ClassMangerActivity.this, SweepModeActivity.class);
                intent.putExtra("ClassInfo", classInfo);
                startActivity(intent);
              }
                break;
            case R.id.quit_class:
                 // The positive button is labelled cancel and does nothing; the negative button is
                 // the confirm action and sends AddTeacherClass with status 3.
                 new AlertDialog.Builder(ClassMangerActivity.this)
                         .setMessage("退出？")
                         .setPositiveButton("取消", null)
                         .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AddTeacherClass(3);
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result carries no Intent, so neither request code is handled then.
        if (data == null)
            return;
        switch (requestCode) {
            case Config.SELECT_PICTURE: {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null && !photos.isEmpty()) {
                    // Only the first selected path is used.
                    String photoPath = photos.get(0);
                    Uri uri = Uri.fromFile(new File(photoPath));
                    try {
                        Bitmap bitmap = BitmapUtils.getBitmapByPath(uri.getPath());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument 100 has no effect; the whole
                        // bitmap goes to upload as filetype "2".
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        upload(baos.toByteArray(), "2");
                        // The new cover is shown from the local file at once, before the upload
                        // finishes.
                        Glide.with(this).
                                load(uri).into(class_logo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(this, "图片读取失败");
                    }

                }
            }
            break;
            case Config.CHANGE_MINE_BUSINESS_CARD:{
                // Only stored here; onResume, which runs next, displays it.
                newBusinessCard=data.getStringExtra("newBusinessCard");
            }
            break;
        }
    }
    //获取班级信息
    public void GetClass() {
        // JsonUtil.params supplies the common request fields, including the token that upload
        // reads; only classId is added for this request.
        RequestParam params = JsonUtil.params(this);
        params.classId = classInfo.classId;
        String jsonParams = JsonUtil.bodyData(params);

        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.GetClass,
                jsonParams, createReqSuccessListener(), createReqErrorListener());
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Utils.json(result);
                // This local msgData shadows the user field. On an OK reply the server's ClassInfo
                // replaces the field classInfo before initData fills the views.
                MsgData<ClassInfo> msgData = MsgData.fromJson(result,ClassInfo.class);
                if (msgData.isDataOk()) {
                    classInfo = msgData.data; //后面的页面和onResume用服务器的新数据
                    initData(classInfo);
                    }
            }
        };
    }
    /**
     * Sends the image bytes as a multipart form with token, filetype and filedata parts.
     * DefaultRetryPolicy(7500, 0, 1) gives a 7.5 second timeout and no retries, so a slow upload
     * is not sent twice.
     */
    private void upload(byte[] bytes, String type) {
        RequestParam params = JsonUtil.params(this);
        MultipartStringRequest multipartRequest = new MultipartStringRequest(Request.Method.POST, Config.upload, createUploadReqSuccessListener(), createReqErrorListener());
        MultipartEntity multiPartEntity = multipartRequest.getMultiPartEntity();
        multiPartEntity.addStringPart("token", params.token);
        multiPartEntity.addStringPart("filetype", type);
        multiPartEntity.addBinaryPart("filedata", bytes);
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1));
        QuackVolley.getRequestQueue().add(multipartRequest);
    }

    private Response.Listener<String> createUploadReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The server replies with the stored file's path, and the chain continues to
                // ModifyClass only when the reply is OK.
                MsgData<ReturnMessage> imagepath = MsgData.fromJson(result, ReturnMessage.class);
                if (imagepath.isDataOk()) {
                    classimage = imagepath.data.path;
                    ModifyClass();
                }
            }
        };
    }
    //修改班级信息
    private void ModifyClass() {
        // Sends the uploaded path as classimage for this classId, with the same no-retry policy as
        // upload.
        RequestParam params = JsonUtil.params(this);
        params.classimage = classimage;
        params.classId = classInfo.classId;
        String jsonParams = JsonUtil.bodyData(params);
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.ModifyClass,
                jsonParams, createModifyClassReqSuccessListener() , createReqErrorListener());
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1));
        QuackVolley.getRequestQueue().add(request);
    }


    private Response.Listener<String> createModifyClassReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.i("==",result);
                MsgData<FamilyInfo> modify = MsgData.fromJson(result);
                // A successful modify closes the screen, so the user leaves right after the cover
                // changes; a failed reply keeps the screen open with the local preview showing.
                if (modify.isDataOk()) {
                    finish();
                }
            }
        };
    }
    //添加教师－班级信息接口
    public void AddTeacherClass(int status) {
        // teacherId is the signed-in user's id and childId carries the class id; classCode and the
        // status passed in complete the request.
        RequestParam params = JsonUtil.params(this);
        params.teacherId = msgData.data.user.userid;
        params.childId = classInfo.classId;
        params.classCode = classInfo.classCode;
        params.teacherstatus = status;
        String jsonParams = JsonUtil.bodyData(params);
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.AddTeacherClass,
                jsonParams, createAddTeacherClassReqSuccessListener() , createReqErrorListener());
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createAddTeacherClassReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                MsgData<SchoolData> schoolData = MsgData.fromJson(result);
                // Checks isOk rather than isDataOk because the reply's data is never read; success
                // closes the screen.
                if (schoolData.isOk()) {
                    finish();
                }
            }
        };
    }
}
