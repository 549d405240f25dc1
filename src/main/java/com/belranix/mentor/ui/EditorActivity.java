/*
 * Edits one photo record, showing the image, the people to be reminded and an optional
 * description, then posts the changes. onCreate reads a TimeRecord and a RemindPeople list from
 * the intent and builds the reminder text. It also fills two id lists, member ids and child ids,
 * from flagged entries only, and loads the photo with Glide. The remind button opens
 * RemindObjectActivity. Its result replaces the child ids and empties the member ids. Upload
 * queues a request built from the current lists and description, then closes the screen without
 * waiting for the reply.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassChildsData;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RemindPeople;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.TimeRecord;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class EditorActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_return)
    TextView go_back;

    @Bind(R.id.remind)
    ImageView remind;
    @Bind(R.id.description)
    ImageView description;
    @Bind(R.id.photo)
    ImageView photo;
    @Bind(R.id.upload)
    ImageView upload;

    @Bind(R.id.reminder)
    TextView reminder;

    @Bind(R.id.et_description)
    TextView et_description;//描述

    /**
     * The record being edited; its recordId becomes the photoid sent on upload.
     */
    private TimeRecord timeRecord;

    private ArrayList<RemindPeople> remindPeoples;                                                  //提醒人

    /**
     * Child ids sent on upload; replaced in onCreate and again by the remind result.
     */
    private List<Integer> childids = new ArrayList<Integer>();                                      //孩子id
    private List<Integer> userids;                                                                  //成员id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        ButterKnife.bind(this);
        remind.setOnClickListener(this);
        go_back.setOnClickListener(this);
        upload.setOnClickListener(this);
        description.setOnClickListener(this);
        photo.setVisibility(View.VISIBLE);

        Intent it = getIntent();
        timeRecord = (TimeRecord) it.getSerializableExtra("timeRecord");
        remindPeoples = getIntent().getParcelableArrayListExtra("remindPeoples");
        String remindPeople = "";
        // Both lists are rebuilt from scratch here, so only flagged entries from the intent end up
        // in them.
        childids = new ArrayList<Integer>();
        userids = new ArrayList<Integer>();
        if (remindPeoples != null) {
            for (RemindPeople remindPeople1 : remindPeoples) {
                // An entry with memberInfo counts as a member and goes to userids; otherwise its
                // childInfo is used. Example: flagged member A and flagged child B give the text
                // "A,B," with the trailing comma kept, userids holding A's id and childids holding
                // B's.
                if (remindPeople1.memberInfo != null) {
                    if (remindPeople1.memberInfo.flag) {
                        remindPeople += remindPeople1.memberInfo.membername + ",";
                        userids.add(remindPeople1.memberInfo.memberid);
                    }
                } else if (remindPeople1.childInfo.flag) {
                    remindPeople += remindPeople1.childInfo.name + ",";
                    // Cast to int so the id fits the Integer list.
                    childids.add((int) remindPeople1.childInfo.childid);
                }
            }
        }
        reminder.setText(remindPeople);
        // timeRecord must come with the intent; its data field is the source Glide loads into the
        // photo view.
        Glide.with(this).load(timeRecord.data).into(photo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.remind:
                Intent remindIntent = new Intent(this, RemindObjectActivity.class);

                // userids is attached only when non-empty, while childids is always attached, even
                // when empty.
                if (userids != null && !userids.isEmpty()) {
                    remindIntent.putIntegerArrayListExtra("userids", (ArrayList<Integer>) userids);
                }
                remindIntent.putIntegerArrayListExtra("childids", (ArrayList<Integer>) childids);
                // Request code 20 matches the only case onActivityResult handles.
                startActivityForResult(remindIntent, 20);
                break;
            case R.id.description:
                // Showing the description field is what lets ModifyPhoto include photodesc.
                et_description.setVisibility(View.VISIBLE);
                break;
            case R.id.upload://获取到的所有数据全部上传至后台
                // The request is only queued, so the screen closes before the reply arrives, and
                // the success toast comes later from the listener.
                ModifyPhoto();
                finish();
                break;
            default:
                break;
        }

    }

    //处理提醒对象的选择结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any returned intent for request 20 is applied.
        switch (requestCode) {
            case 20:
                if (data != null) {
                    ArrayList<ClassChildsData> childs = data.getParcelableArrayListExtra("childs");
                    String remindPeople = "";
                    // childids comes straight from the result and userids is emptied, so member
                    // selections made earlier are not sent on upload.
                    childids = data.getIntegerArrayListExtra("childids");
                    userids = new ArrayList<>();
                    for (ClassChildsData child : childs) {
                        remindPeople += child.name + ",";
                    }
                    // Drops the trailing comma when any name was added: children "A" and "B" build
                    // "A,B,", which is shown as "A,B".
                    if (!remindPeople.equals("")) {
                        reminder.setText(remindPeople.substring(0, remindPeople.length() - 1));
                    } else {
                        reminder.setText(remindPeople);
                    }
                }
                break;
        }
    }


    //上传照片描述等一系列
    private void ModifyPhoto() {

        RequestParam params = JsonUtil.params(this);
        //描述框没打开过就不传描述，只改提醒人时不会把原有描述清空
        if (et_description.getVisibility() == View.VISIBLE)
            params.photodesc = et_description.getText().toString();
        // The lists are sent as they stand at upload time, reflecting the latest remind result.
        params.photoid = timeRecord.recordId;
        params.childids = childids;
        // shootingTime is always sent as an empty string.
        params.shootingTime = "";
        params.userids = userids;
        JsonStringRequest req = new JsonStringRequest(
                Request.Method.POST,
                Config.ModifyPhoto,
                JsonUtil.bodyData(params),
                createModifyPhotoReqSuccessListener(),
                createReqErrorListener());
        //请求超时设置
        req.setRetryPolicy(new DefaultRetryPolicy(
                7500,
                0, 1f));
        QuackVolley.getRequestQueue().add(req);

    }

    private Response.Listener<String> createModifyPhotoReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<String> pojoData = MsgData.fromJson(response);
                // The server's message is toasted only for an OK reply; a non-OK reply shows
                // nothing.
                if (pojoData.isOk()) {
                    ToastUtils.showToast(EditorActivity.this, pojoData.message);
                }
            }
        };
    }
}
