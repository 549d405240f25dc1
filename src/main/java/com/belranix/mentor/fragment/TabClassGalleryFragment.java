/*
 * Shows a class's photo groups in a grid of three columns. The ClassInfo passed to newInstance
 * supplies the classId for one POST to getclassmonthphotocount. That request is sent from bindData
 * once the activity is created, and the ClassGallery list it returns is appended to the adapter.
 * Tapping a cell opens ClassGalleryActivity with both the class and the tapped group. The refresh
 * and load-more handlers are empty.
 */
package com.belranix.mentor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.adapter.ClassGalleryAdapter;
import com.belranix.mentor.model.ClassGallery;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.ui.ClassGalleryActivity;
import com.belranix.mentor.ui.view.XRecyclerView;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.RecyclerUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TabClassGalleryFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.recyclerView)
    XRecyclerView recyclerView;
    @Bind(R.id.action_bar)
    RelativeLayout action_bar;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Comes from the arguments written by newInstance; getClassGalleryData reads
     * classData.classId, so the fragment must be created with that argument.
     */
    private ClassInfo classData;
    private String mParam2;
    ClassGalleryAdapter adapter;


    /**
     * The class is stored as a Parcelable under ARG_PARAM1, and the second value as a string under
     * ARG_PARAM2; onCreate reads both back.
     */
    public static TabClassGalleryFragment newInstance(ClassInfo classData, String param2) {
        TabClassGalleryFragment fragment = new TabClassGalleryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, classData);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public TabClassGalleryFragment() {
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
        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        ButterKnife.bind(this, view);
        // The 3 sets the number of columns in the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(getActivity(), new RecyclerUtils.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position from the touch listener is one ahead of the adapter's data index,
                // so position 1 reads data item 0.
                ClassGallery classGallery = adapter.getData(position - 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassGalleryActivity.class);
                intent.putExtra("ClassData", classData);
                intent.putExtra("ClassGallery", classGallery);
                startActivity(intent);
            }
        }));
        // The shared layout fragment_class_list includes its own action bar, which this tab hides.
        action_bar.setVisibility(View.GONE);
        return view;
    }

    /**
     * bindData runs here, after onCreateView has bound recyclerView, so the view is ready when the
     * adapter is attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
    }

    public void bindData() {
        // A new adapter is made on each call, so the grid starts empty and the response fills it
        // from scratch.
        adapter = new ClassGalleryAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        getClassGalleryData();
    }

    private void getClassGalleryData() {
        RequestParam params = JsonUtil.params(getActivity());
        params.classId = classData.classId;
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST,
                Config.getclassmonthphotocount, JsonUtil.bodyData(params), createClassGalleryReqSuccessListener(), createReqErrorListener());
        // Volley policy: 7500 ms timeout, 0 retries and a backoff multiplier of 1.0, so there is
        // one attempt and a timeout goes straight to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createClassGalleryReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String jstring) {
                // Gson needs the TypeToken to get the full generic type, because
                // ArrayList<ClassGallery> is erased at runtime.
                MsgData<ArrayList<ClassGallery>> msgData = MsgData.fromJson(jstring, new TypeToken<MsgData<ArrayList<ClassGallery>>>() {
                }.getType());
                // When the status is not OK nothing is added; onReqError is not overridden here,
                // so a failed request also leaves the grid unchanged.
                if (msgData.isDataOk()) {
                    adapter.addList(msgData.data);
                }
            }
        };
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
