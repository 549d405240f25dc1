/*
 * Lets a user enter a school, class name, entry year and head count, then posts them to the
 * add-class endpoint. onCreate binds the views, reads an optional SchoolInfo from the intent, and
 * wires the back and submit buttons. Submit calls createClass, which fills a RequestParam and
 * queues a Volley POST. An OK reply opens CreateClassOKActivity with the class name, and failures
 * go to the error listener from BaseActivity.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.SchoolInfo;
import com.belranix.mentor.ui.view.EditLayout;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;

/**
 * 创建班级界面
 */
public class CreateClassActivity extends BaseActivity {

    @Bind(R.id.school_name)
    EditLayout school_name;
    @Bind(R.id.class_name)
    EditLayout class_name;
    @Bind(R.id.class_year)
    EditLayout class_year;
    @Bind(R.id.class_count)
    EditLayout class_count;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.join_class)
    Button join_class;

    /**
     * The school handed over under the "SchoolInfo" extra, or null when the caller gave none; it
     * decides where createClass takes the school from.
     */
    SchoolInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);

        ButterKnife.bind(this);

        info = getIntent().getParcelableExtra("SchoolInfo");

        // Year and head count get a digits-only keyboard, but their values are still sent as text
        // strings.
        class_year.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        class_count.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // With a known school its name pre-fills the field; without one the field starts as the
        // layout defines it.
        if (null != info) {
            school_name.setEdit(info.schoolName);
        }

        bar_title.setText("创建班级");

        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        join_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createClass();
            }
        });
    }

    void createClass() {
        RequestParam param = JsonUtil.params(this);

        // A passed-in school sends its own id and name, so anything typed into the school field is
        // ignored; without one only the typed name is sent and schoolId is not set here.
        if (null != info) {
            param.schoolId = info.schoolId;
            param.schoolName = info.schoolName;
        } else {
            param.schoolName = school_name.getRightText();
        }
        param.classYear = class_year.getRightText();
        param.className = class_name.getRightText();
        param.classPeopleNumber = class_count.getRightText();

        JsonStringRequest req = new JsonStringRequest(
                Request.Method.POST,
                Config.AddClass,
                JsonUtil.bodyData(param),
                createReqSuccessListener(),
                createReqErrorListener());
        // The request is asynchronous: createClass returns at once, and one of the two listeners
        // runs later when Volley delivers the reply.
        QuackVolley.getRequestQueue().add(req);
    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData msgData = MsgData.fromJson(response);
                // Only an OK message moves on; a non-OK reply leaves the form on screen with no
                // feedback from this listener.
                if (msgData.isOk()) {
                    Intent intent = new Intent(CreateClassActivity.this, CreateClassOKActivity.class);
                    // The name is read from the field when the reply arrives, so it is the field's
                    // current text, which may differ from what was sent.
                    intent.putExtra("name", class_name.getRightText());
                    startActivity(intent);
                }
            }
        };
    }
}
