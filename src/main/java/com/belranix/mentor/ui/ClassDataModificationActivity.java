/*
 * Screen that shows a class's school, name and entry year and lets the teacher change the name and
 * year. onCreate reads the ClassInfo passed in the launching intent, fills the labels and wires
 * the click handlers. Taps on the name or year rows open EditClassInformationActivity for a
 * result, and onActivityResult posts the returned value to the ModifyClass endpoint through the
 * shared Volley queue while also updating the label on screen. The dismiss row passes the class id
 * on to DismissClassActivity.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;

public class ClassDataModificationActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.school_name)
    TextView school_name;
    @Bind(R.id.class_information)
    RelativeLayout class_information;
    @Bind(R.id.class_name)
    TextView class_name;
    @Bind(R.id.year_information)
    RelativeLayout year_information;
    @Bind(R.id.year)
    TextView year;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.dismiss_class)
    RelativeLayout dismiss_class;
    /**
     * Set once in onCreate from the intent and read by every handler below; it is not reassigned
     * after that.
     */
    private ClassInfo classInfo; //-----------------------------------班级数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_data_modification);
        ButterKnife.bind(this);
        //-----------------------------------1：获取传递过来的数据
        classInfo = getIntent().getParcelableExtra("ClassInfo");
        initData();
    }

    private void initData() {
        school_name.setText(classInfo.schoolInfo.schoolName);
        class_name.setText(classInfo.className);
        // Concatenating with an empty string turns classYear into its text form for the label.
        year.setText("" + classInfo.classYear);
        class_information.setOnClickListener(this);
        year_information.setOnClickListener(this);
        dismiss_class.setOnClickListener(this);
        //-----------------------------------2：头部条
        bar_title.setText("班级资料修改");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(this);
    }

    //-----------------------------------2:点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.class_information://-----------------------------------编辑班级名称
                Intent classIntent = new Intent(ClassDataModificationActivity.this, EditClassInformationActivity.class);
                // titleShow tells the editor which field is being edited, 1 for the name here and
                // 2 for the year below, and content carries the current value. Request code 0 is
                // what onActivityResult matches to treat the reply as a new name.
                classIntent.putExtra("titleShow", 1);
                classIntent.putExtra("content", classInfo.className);
                startActivityForResult(classIntent, 0);
                break;
            case R.id.year_information://-----------------------------------编辑入学年份
                Intent yearIntent = new Intent(ClassDataModificationActivity.this, EditClassInformationActivity.class);
                yearIntent.putExtra("titleShow", 2);
                yearIntent.putExtra("content", classInfo.classYear + "");
                // Request code 1 sends the reply to the year branch of onActivityResult.
                startActivityForResult(yearIntent, 1);
                break;
            case R.id.dismiss_class://---------------------------------------解散班级
                Intent intent = new Intent(ClassDataModificationActivity.this, DismissClassActivity.class);
                intent.putExtra("classId", classInfo.classId);
                startActivity(intent);
                break;
        }
    }

    //-----------------------------------1:编辑班级返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code equal to Config.EDIT_CLASS_INFORMATION is handled; any other result
        // leaves both the labels and the server data untouched.
        if (resultCode == Config.EDIT_CLASS_INFORMATION) {
            String newFormation = data.getStringExtra("newFormation");
            switch (requestCode) {
                case 0://班级名称编辑返回
                    // The label changes at once, before the server replies, so it shows the new
                    // name whatever the request's outcome.
                    class_name.setText(newFormation);
                    RequestParam params1 = JsonUtil.params(this);
                    params1.classId = classInfo.classId;
                    // teacherId is added to the request only while info is null; otherwise it is
                    // left as JsonUtil.params set it.
                    if (info == null) {
                        params1.teacherId = classInfo.teacherid;
                    }
                    params1.className = newFormation;
                    JsonStringRequest stringRequest1 = new JsonStringRequest(Request.Method.POST,
                            Config.ModifyClass, JsonUtil.bodyData(params1),
                            createReqSuccessListener(), createReqErrorListener());
                    QuackVolley.getRequestQueue().add(stringRequest1);
                    break;
                case 1://班级年份编辑返回
                    RequestParam params2 = JsonUtil.params(this);
                    params2.classId = classInfo.classId;
                    if (info == null) {
                        params2.teacherId = classInfo.teacherid;
                    }
                    // The year is sent as the text the editor returned, for example "2016", not as
                    // a parsed number.
                    params2.classYear = newFormation;
                    JsonStringRequest stringRequest2 = new JsonStringRequest(Request.Method.POST,
                            Config.ModifyClass, JsonUtil.bodyData(params2),
                            createReqSuccessListener(), createReqErrorListener());
                    QuackVolley.getRequestQueue().add(stringRequest2);
                    year.setText(newFormation);
                    break;
            }
        }
    }

    //-------------------------------------------------处理成功的响应
    private Response.Listener<String> createReqSuccessListener() {
        // Parses the reply with MsgData.fromJson and shows msg.message in an error toast only when
        // msg.code is 0. Any other code gives no feedback, and the screen is not refreshed from
        // the response.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.json(response);
                MsgData<ClassInfo> msg = MsgData.fromJson(response);
                if(msg.code==0){
                    ToastUtils.showError(msg.message);
                }
            }
        };
    }
}
