/*
 * Shows a confirmation popup for joining a class. onCreate inflates the layout, binds the views
 * through ButterKnife, and initData fills the description from the ClassInfo passed in the
 * launching intent under "info". Tapping cancel closes the popup. Tapping the join button builds a
 * POST from the stored user record and the class fields, then queues it on the shared Volley
 * queue. The success listener closes the popup only when the server reports success, and a network
 * error shows a toast instead.
 */
package com.belranix.mentor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassInfo;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

public class PopBoxActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.describe)
    TextView describe;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.application_join)
    TextView application_join;

    /**
     * The class the user is asking to join; read once in initData and reused by AddTeacherClass
     * for the request fields.
     */
    private ClassInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_box);
        // Binding must come after setContentView, because the views are looked up in the layout
        // just inflated, and before initData, which uses them.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below so analytics sees when this screen starts and
        // stops.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData(){
        info = this.getIntent().getParcelableExtra("info");
        // The text is the class name, a line break, then a note that the head teacher
        // (info.username) will review the join request.
        describe.setText(info.className+"\n班主任"+info.username+"会审核您的加入申请");
        cancel.setOnClickListener(this);
        application_join.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.application_join:
                AddTeacherClass();
                break;
        }
    }
    /**
     * Reads the logged-in user saved as JSON under Config.USER_INFO and parses it as
     * MsgData<TokenUser>, using a TypeToken so the generic type is kept. It sends that user's id
     * as teacherId, together with the class id and class code.
     */
    public void AddTeacherClass(){
        Type type = new TypeToken<MsgData<TokenUser>>() {}.getType();
        String data = Prefs.getString(Config.USER_INFO, "");
        MsgData<TokenUser> tokenUser = new Gson().fromJson(data,type);
        RequestParam param = JsonUtil.params(this);
        param.teacherId = tokenUser.data.user.userid;
        param.childId = info.classId;
        param.classCode = info.classCode;

        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.AddTeacherClass,
                JsonUtil.bodyData(param), createReqSuccessListener(), createReqErrorListener());
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<SchoolData> msgData = MsgData.fromJson(response);
                // A reply that is not ok leaves the popup open and shows no message.
                if (msgData.isOk()) {
                    ToastUtils.showToast(PopBoxActivity.this, "已提交申请");
                    finish();
                }
            }
        };
    }

    public Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showToast(PopBoxActivity.this, "检查网络！");
            }
        };
    }
}
