/*
 * Lists the classes of a school whose code arrives in the intent's "code" extra, and offers a join
 * button. onCreate sets up a vertical list, then posts a JSON body holding that school code. A
 * valid reply adds the class list to the adapter, keeps schoolInfo, and shows the school name and
 * the count. The join button opens CreateClassActivity with that SchoolInfo, but only after a
 * reply has set it.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.adapter.ClassInfoAdapter;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.SchoolData;
import com.belranix.mentor.model.SchoolInfo;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.ui.view.XRecyclerView;

public class SchoolClassActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    XRecyclerView recyclerView;
    @Bind(R.id.school_name)
    TextView school_name;
    @Bind(R.id.btn_join)
    Button btn_join;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.count)
    TextView count;
    ClassInfoAdapter adapter;
    /**
     * Null until a valid reply arrives, and the join button checks it before doing anything.
     */
    SchoolInfo schoolInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_class);
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassInfoAdapter(this);
        recyclerView.setAdapter(adapter);
        bar_title.setText("加入或创建班级");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the reply arrives, or after a failed one, do nothing.
                if (schoolInfo != null) {
                    Intent intent = new Intent(SchoolClassActivity.this, CreateClassActivity.class);
                    intent.putExtra("SchoolInfo", schoolInfo);
                    startActivity(intent);
                }
            }
        });
        // The school code comes from the intent and is null when the "code" extra is missing.
        RequestParam param = JsonUtil.params(this);
        param.schoolCode = getIntent().getStringExtra("code");
        JsonStringRequest stringRequest = new JsonStringRequest(Request.Method.POST,
                Config.GetSchoolClassList,
                JsonUtil.bodyData(param), createReqSuccessListener(), createReqErrorListener());
        // The request is sent once from onCreate, so the adapter receives a single batch.
        QuackVolley.getRequestQueue().add(stringRequest);
    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<SchoolData> msgData = MsgData.fromJson(response, SchoolData.class);
                if (msgData.isDataOk()) {
                    adapter.addList(msgData.data.listinfo.classlist);
                    // schoolInfo is read on the next line, so a reply without school info would
                    // fail there.
                    schoolInfo = msgData.data.listinfo.schoolInfo;
                    school_name.setText(schoolInfo.schoolName);
                    // Shows the response's count field, so a count of 3 reads "共3个".
                    count.setText("共" + msgData.data.count + "个");
                }
            }
        };
    }
}
