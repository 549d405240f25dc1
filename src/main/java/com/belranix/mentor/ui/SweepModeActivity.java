/*
 * Invite screen that shares a class's join message by SMS, QQ or WeChat. onCreate binds the views,
 * registers the WeChat API with Config.WXAPP_ID and builds one message string from the ClassInfo
 * extra, and all three share paths send that same string. One onClick method handles the back
 * control and the three share buttons by switching on the view id.
 */
package com.belranix.mentor.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

/**
 * 邀请加入班级：微信、QQ、短信分享
 */
public class SweepModeActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.wechat_invite)
    TextView wechatInvite;
    @Bind(R.id.msg_invite)
    TextView msgInvite;
    @Bind(R.id.qq_invite)
    TextView qqInvite;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;

    private ClassInfo classInfo;
    private String msg;
    /**
     * Created and registered in onCreate, so sendToWX depends on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_mode);
        ButterKnife.bind(this);

        wechatInvite.setOnClickListener(this);
        qqInvite.setOnClickListener(this);
        msgInvite.setOnClickListener(this);

        api = WXAPIFactory.createWXAPI(this, Config.WXAPP_ID, true);
        api.registerApp(Config.WXAPP_ID);

        this.classInfo=getIntent().getParcelableExtra("ClassInfo");

        String teachermsg=classInfo.teachermsg;
        String className=classInfo.className;
        String classCode=classInfo.classCode;

        // With teachermsg "A", className "B" and classCode "C", the text is
        // "A邀请您加入B。班级相册，活动通知。来看看B正在发生什么事吧。邀请码：C". A null field is appended as the text null.
        msg = teachermsg + "邀请您加入" + className + "。班级相册，活动通知。来看看"
                + className + "正在发生什么事吧。邀请码：" + classCode;

        bar_title.setText("邀请加入");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.msg_invite:
                msgShare();
                break;
            case R.id.wechat_invite:
                sendToWX();
                break;
            case R.id.qq_invite:
                shareQQ(this);
                break;
        }
    }

    /**
     * 短信
     */
    private void msgShare() {
        // An smsto: URI with no number lets the user pick the recipient in a messaging app, with
        // the body pre-filled from the sms_body extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        startActivity(intent);
    }


    /**
     * 腾讯QQ
     * @param mContext
     */
    public void shareQQ(Context mContext) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        try {
            // The send intent is pinned to a QQ activity and wrapped in a chooser. If starting it
            // throws, the catch starts the same send intent directly, without the chooser.
            sendIntent.setClassName("com.tencent.mobileqq",    "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
            if (chooserIntent != null) {
                mContext.startActivity(chooserIntent);
            }
        } catch (Exception e) {
            mContext.startActivity(sendIntent);
        }
    }

    /**
     * 发送到微信
     */
    private void sendToWX() {
        WXTextObject textObj=new WXTextObject();
        textObj.text=msg;

        // This local msg hides the field, so the field is reached as this.msg. The invite text
        // becomes both the message's content and its description.
        WXMediaMessage msg=new WXMediaMessage();
        msg.mediaObject=textObj;
        msg.description = this.msg;

        SendMessageToWX.Req req=new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction=String.valueOf(System.currentTimeMillis());
        // WXSceneSession sends the message to a chat rather than to the timeline.
        req.scene= SendMessageToWX.Req.WXSceneSession;
        req.message=msg;

        api.sendReq(req);
    }
}
