/*
 * Lets the user tick children of a class and returns the chosen ids and records to the caller. The
 * starting selection (childids) and the class come from the intent, falling back to a class id
 * from Prefs. A POST fetches up to 300 children, whose reply fills both listinfo and the adapter.
 * Row taps toggle an item through the adapter and then add it to or remove it from childids and
 * childs according to its flag. The "完成" button returns both lists with result code 20.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.SuperApp;
import com.belranix.mentor.adapter.RemindClassAdapter;
import com.belranix.mentor.model.ClassChildsData;
import com.belranix.mentor.model.ClassChildsDataList;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.FamilyInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RemindPeople;
import com.belranix.mentor.util.QuackVolley;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindObjectActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.bar_more)
    TextView bar_more;
    private RemindClassAdapter adapter;
    /**
     * listinfo stays null until a successful reply arrives, and the tap handler indexes into it.
     */
    private ArrayList<RemindPeople> remindPeoples;
    private ArrayList<ClassChildsData> listinfo;
    /**
     * childids is the list the caller passed in and is edited in place, so ids preselected by the
     * caller stay unless their row is toggled off.
     */
    private ArrayList<Integer> childids;
    private ArrayList<ClassChildsData> childs;
    private List<Integer> userids;
    private ClassInfo classInfo;
    private MsgData<ArrayList<FamilyInfo>> msgData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_object);
        ButterKnife.bind(this);
        userids = getIntent().getIntegerArrayListExtra("userids");
        childids = getIntent().getIntegerArrayListExtra("childids");
        classInfo = getIntent().getParcelableExtra("classInfo");
        remindPeoples = new ArrayList<>();
        go_back.setOnClickListener(this);
        go_back.setVisibility(View.VISIBLE);
        bar_more.setVisibility(View.VISIBLE);
        bar_more.setText("完成");
        bar_more.setOnClickListener(this);
        childs = new ArrayList<>();

        // Used only when no classInfo extra was passed; -1 is the stored default when no class id
        // was saved.
        long classId = Prefs.getLong("classId", -1);
        if (classInfo == null) {
            classInfo = new ClassInfo();
            classInfo.classId = classId;
        }
        // The request is queued before the adapter exists, but Volley delivers replies on the main
        // thread, and that cannot happen before onCreate returns, so the adapter is set by then.
        getClassToChilds();
        adapter = new RemindClassAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The branch below reads data.flag after this call, so it depends on setFlag
                // having updated that item's flag first.
                adapter.setFlag(position);
                ClassChildsData data = listinfo.get(position);
                if (data.flag) {
                    childids.add(data.childid);
                    childs.add(data);
                } else {
                    // Casting to Integer selects remove(Object): a childid of 5 removes the value
                    // 5, not the element at index 5.
                    if (childids.contains(data.childid))
                        childids.remove((Integer) data.childid);
                    if (childs.contains(data))
                        childs.remove(data);
                }
            }
        });

    }

    private void getClassToChilds() {
        final String token = SuperApp.getTokenUser().token;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.GetClassToChilds, createClassToChildsReqSuccessListener(), createReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("classid", classInfo.classId + "");
                // Page 1 with a page size of 300 means only the first 300 children of the class
                // are ever listed.
                map.put("page", 1 + "");
                map.put("pagesize", 300 + "");
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                7500, 0, 1f));
        QuackVolley.getRequestQueue().add(stringRequest);
    }

    private Response.Listener<String> createClassToChildsReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<ClassChildsDataList> data = MsgData.fromJson(response, ClassChildsDataList.class);
                if (data.isDataOk()) {
                    // Neither assignment uses da, so they repeat once per child; with an empty
                    // list the body never runs, leaving listinfo null and the adapter without
                    // data.
                    for (ClassChildsData da : data.data.listinfo) {
                        listinfo = data.data.listinfo;
                        adapter.setData(data.data.listinfo);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.bar_more://完成
                // The caller must check for result code 20; go_back finishes without setResult,
                // which gives the caller RESULT_CANCELED.
                Intent intent = new Intent();
                intent.putIntegerArrayListExtra("childids", childids);
                intent.putParcelableArrayListExtra("childs", childs);
                setResult(20, intent);
                finish();
                break;
        }
    }
}
