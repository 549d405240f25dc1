/*
 * Shows the children of one class three per row and opens a child's family page on tap. The
 * ClassInfo arrives as a fragment argument; onCreateView builds the grid and tap handling, then
 * onActivityCreated runs bindData, which installs a fresh ClassStaffAdapter and posts a
 * class-children request. A successful response appends the returned children to that adapter, and
 * a tap hands both the tapped ChildInfo and the ClassInfo to FamilyStaffActivity. bindData depends
 * on onCreateView having set recyclerView first.
 */
package com.belranix.mentor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.belranix.mentor.ui.FamilyStaffActivity;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.RecyclerUtils;

/**
 * 班级成员 "孩子" tab: the class's children, three per row; a tap opens the child's family.
 */
public class ChildStaffFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read from the arguments in onCreate; its classId selects whose children are fetched.
     */
    private ClassInfo classData;
    private String mParam2;

    RecyclerView recyclerView;
    ClassStaffAdapter adapter;

    /**
     * Puts the ClassInfo into the arguments bundle, which Android keeps when it recreates the
     * fragment; the second value is passed through as a plain string.
     */
    public static ChildStaffFragment newInstance(ClassInfo classData, String param2) {
        ChildStaffFragment fragment = new ChildStaffFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, classData);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChildStaffFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classData = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_staff_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // A grid of 3 columns: 7 children fill two full rows and one cell of a third.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter field is read at tap time, so a tap always goes to the adapter bindData
        // installed most recently.
        recyclerView.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(getActivity(), new RecyclerUtils.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ChildInfo data = adapter.getChildData(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), FamilyStaffActivity.class);
                // Both the child and its class go to the next screen, which needs the class as
                // well as the child.
                intent.putExtra("ChildInfo", data);
                intent.putExtra("ClassInfo", classData);
                startActivity(intent);
            }
        }));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView exists when bindData sets its adapter.
        bindData();
    }

    public void bindData() {
        // A new adapter on each call means a repeated fetch does not append onto children already
        // shown.
        adapter = new ClassStaffAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        getClassToChilds();
    }

    private void getClassToChilds() {
        RequestParam params = JsonUtil.params(getActivity());
        // The request is scoped by the class's id; everything else comes from the common
        // parameters JsonUtil builds for the activity.
        params.classId = classData.classId;
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.GetClassToChilds,
                JsonUtil.bodyData(params), createReqSuccessListener(), createReqErrorListener());
        // Volley's policy: 7500 ms timeout, 0 retries, backoff multiplier 1, so a timed-out
        // request fails once instead of resending.
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1f));
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<ChildDataList> msgData = MsgData.fromJson(response, ChildDataList.class);
                // Only a response that passes isDataOk reaches the adapter; otherwise the grid
                // stays as it was.
                if (msgData.isDataOk()) {
                    // addChildList ignores a null or empty list, so a class with no children
                    // leaves the grid empty without a redraw.
                    adapter.addChildList(msgData.data.childList);
                }
            }
        };
    }
}
