/*
 * Lists the students of one class in a three-column grid and opens a family screen for a tapped
 * student. onCreate reads the ClassInfo extra, posts its classId to the class-to-children
 * endpoint, and then sets up the grid, adapter, title bar and click handler. The success listener
 * hands the returned children to the adapter. ClassInfo is kept in a field because the click
 * handler forwards it together with the tapped ChildInfo.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.adapter.ClassStaffAdapter;
import com.belranix.mentor.model.ChildDataList;
import com.belranix.mentor.model.ChildInfo;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.RecyclerUtils;

/**
 * 学生列表
 * 暂时没考虑分页
 *
 */
public class StudentListActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;

    private ClassStaffAdapter adapter;
    private ClassInfo classInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        ButterKnife.bind(this);
        classInfo = getIntent().getParcelableExtra("ClassInfo");
        long classId = classInfo.classId;

        // The request is only queued here. Its success listener, which uses adapter, runs later,
        // once a response arrives, and by then initData below has created adapter.
        getClassToChilds(classId);

        initData();
    }

    private void initData() {
        // Cells fill row by row across three columns, so position 4 is the second cell of the
        // second row.
        GridLayoutManager girdLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(girdLayoutManager);
        adapter = new ClassStaffAdapter(this);
        recyclerView.setAdapter(adapter);

        bar_title.setText("学生名单");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(this, new RecyclerUtils.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The touch listener's position indexes the adapter, so the ChildInfo of the
                // tapped cell is sent along with this screen's ClassInfo.
                ChildInfo data = adapter.getChildData(position);
                Intent intent=new Intent();
                intent.setClass(StudentListActivity.this,FamilyStaffActivity.class);
                intent.putExtra("ChildInfo",data);
                intent.putExtra("ClassInfo",classInfo);
                startActivity(intent);
            }
        }));
    }

    /**
     * 根据班级编号，获取班级学生列表
     * @param classId
     */
    private void getClassToChilds(long classId){
        RequestParam params = JsonUtil.params(this);
        params.classId = classId;
        String bodyData = JsonUtil.bodyData(params);
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST
                , Config.GetClassToChilds, bodyData
                ,createReqSuccessListener()
                ,createReqErrorListener());

        // This sets a timeout of 5 * 1500 = 7500 ms with zero retries. A slow server therefore
        // fails once after 7.5 seconds and goes to the error listener without the request being
        // resent.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("==",response);
                MsgData<ChildDataList> msgData = MsgData.fromJson(response, ChildDataList.class);
                if(msgData.isDataOk()){
                    // Only a reply that passes isDataOk reaches the adapter. Any other reply
                    // leaves the grid as it was.
                    adapter.addChildList(msgData.data.childList);
                }
            }

        };
    }
}
