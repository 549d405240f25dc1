/*
 * Screen listing a class's photos for one month. onCreate reads the class and the month gallery
 * passed in the intent, then sets up the recycler view with a ClassGridAdapter and the title bar.
 * It then calls getClassGalleryData, which posts classId and a date range to the photo list
 * endpoint. The success listener parses the reply into ChildTime items and appends them to the
 * adapter.
 */
package com.belranix.mentor.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.belranix.mentor.adapter.ClassGridAdapter;
import com.belranix.mentor.model.ChildTime;
import com.belranix.mentor.model.ClassGallery;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.google.gson.reflect.TypeToken;
import com.belranix.mentor.ui.view.XRecyclerView;

import java.util.ArrayList;

public class ClassGalleryActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.recyclerView)
    XRecyclerView recyclerView;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.go_back)
    TextView go_back;
    ClassGridAdapter gridAdapter;
    /**
     * Both values come from the launching intent and must be present, because getClassGalleryData
     * reads classData.classId and gallery.month.
     */
    ClassGallery gallery; //-----班级相册
    ClassInfo classData; //-----班级数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_gallery);
        ButterKnife.bind(this);
        //-----------------------------------1：获取传递过来的数据
        classData = getIntent().getParcelableExtra("ClassData");
        gallery = getIntent().getParcelableExtra("ClassGallery");
        gridAdapter = new ClassGridAdapter(this);
        //-----------------------------------2:列表设置
        LinearLayoutManager mLayoutMgr = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutMgr);
        recyclerView.setAdapter(gridAdapter);
        //-----------------------------------3：头部条
        bar_title.setText("所有照片");
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(this);
        //-----------------------------------1：加载相册数据
        getClassGalleryData();

    }
//----------------------------------------相册照片接口
    private void getClassGalleryData() {
        RequestParam params = JsonUtil.params(this);
        params.classId = classData.classId;
        // The range is built by plain string concatenation: a month of 201605 gives a startDate of
        // 20160501 and an endDate of 20160531, and the end day is 31 for every month.
        params.startDate = gallery.month+"01";
        params.endDate = gallery.month+"31";
        JsonStringRequest stringRequest = new JsonStringRequest(Request.Method.POST,
                Config.getclassphotolist, JsonUtil.bodyData(params),
                createClassGalleryReqSuccessListener(), createReqErrorListener());
        // This Volley policy sets a 7500 ms timeout, zero retries and a backoff multiplier of 1,
        // so a slow reply fails once through the error listener instead of being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1f));
        QuackVolley.getRequestQueue().add(stringRequest);
    }
    private Response.Listener<String> createClassGalleryReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(getLocalClassName(), response);
                // The TypeToken keeps the generic list type at runtime, so Gson builds ChildTime
                // elements instead of untyped maps.
                MsgData<ArrayList<ChildTime>> msg = MsgData.fromJson(response,
                        new TypeToken<MsgData<ArrayList<ChildTime>>>() {
                        }.getType());
                if (msg.isDataOk()) {
                    // addList is called once per reply and nothing here clears the adapter; a
                    // reply that fails isDataOk leaves the list as it was.
                    gridAdapter.addList(msg.data);
                }
            }
        };
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
        }
    }
}
