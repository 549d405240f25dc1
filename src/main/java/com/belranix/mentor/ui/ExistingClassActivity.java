/*
 * Lets a user join an existing class either by scanning a code or by typing one in another screen.
 * The scan button opens ScannerActivity with tag 9, and the scan result comes back asynchronously
 * as a ScannerEvent on the default EventBus, which this activity subscribes to between onCreate
 * and onDestroy. A matching event passes the scanned text to joinClass, which posts it with the
 * stored user id to the AddTeacherClass endpoint and, on an ok reply, shows a toast and closes.
 * Typed codes are handled by InputCodeJoinClass instead.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.event.ScannerEvent;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.SchoolData;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class ExistingClassActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_scanner)
    TextView btn_scanner;

    @Bind(R.id.btn_code)
    TextView btn_code;

    @Bind(R.id.go_back)
    TextView go_back;

    @Bind(R.id.bar_title)
    TextView bar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_class);
        ButterKnife.bind(this);
        // Registration must pair with the unregister in onDestroy, or the bus keeps delivering
        // events to, and holding, a finished activity.
        EventBus.getDefault().register(this);
        btn_code.setOnClickListener(this);
        btn_scanner.setOnClickListener(this);
        bar_title.setText("加入已创建的班级");
        go_back.setVisibility(View.VISIBLE);

        go_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.go_back:
                finish();
                break;

            case R.id.btn_scanner:
                // 9 is the tag ScannerActivity hands back in ScannerEvent.from; onEventMainThread
                // compares against the same value, so both places must change together.
                ScannerActivity.startScannerActivity(this, 9);
                break;

            case R.id.btn_code:

                intent.setClass(this, InputCodeJoinClass.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * EventBus invokes this on the main thread for every posted ScannerEvent; events with no
     * rawResult or with a tag other than 9 are ignored, so scans started by other screens never
     * trigger a join here.
     */
    public void onEventMainThread(ScannerEvent event) {
        if (event.rawResult != null) {
            if (event.from == 9) {
                String invitationCode = event.rawResult.getText();
                joinClass(invitationCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the logged-in user from the USER_INFO preference, which must hold a serialized
     * MsgData<TokenUser> with data.user set, because the user id is read from it without checks.
     */
    void joinClass(String invitationCode) {
        // 加入班级
        Type userType = new TypeToken<MsgData<TokenUser>>() {
        }.getType();
        String str_group_user = Prefs.getString(Config.USER_INFO, "");
        MsgData<TokenUser> groupUserData = new Gson().fromJson(str_group_user, userType);

        RequestParam param = JsonUtil.params(this);
        param.classCode = invitationCode;
        param.teacherId = groupUserData.data.user.userid;

        // The error listener is inherited from BaseActivity; only the success path is handled in
        // this class.
        JsonStringRequest joinedRequest = new JsonStringRequest(Request.Method.POST, Config.AddTeacherClass,
                JsonUtil.bodyData(param), createReqSuccessListener(), createReqErrorListener());

        QuackVolley.getRequestQueue().add(joinedRequest);

    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only isOk is checked, so a reply that is not ok leaves the activity open with no
                // message from this listener.
                MsgData<SchoolData> data = MsgData.fromJson(response);
                if (data.isOk()) {
                    ToastUtils.showToast(ExistingClassActivity.this, "已提交申请");
                    finish();
                }
            }
        };
    }

}
