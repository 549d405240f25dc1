/*
 * Lists a class's time records, requested with recordType 1, in a vertical list. The fragment is
 * registered on the default EventBus from onCreate until onDestroy: RefreshRecordEvent fetches the
 * records again, and AddClassRecordEvent opens the photo picker. bindData runs after the activity
 * is created; it makes the adapter and posts to GetClassTimeData with the classId, recordType 1
 * and page 1. The timelines in the response are flattened into one ChildTime list and handed to
 * the adapter. Refresh and load-more only stop their indicators.
 */
package com.belranix.mentor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.belranix.mentor.adapter.TimeMachineAdapter;
import com.belranix.mentor.event.AddClassRecordEvent;
import com.belranix.mentor.event.RefreshRecordEvent;
import com.belranix.mentor.model.ChildTime;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.TimeMachine;
import com.belranix.mentor.ui.view.XRecyclerView;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import com.belranix.mentor.ui.photopicker.PhotoPickerIntent;

public class TabClassNewsFragment extends BaseFragment implements XRecyclerView.LoadingListener {


    @Bind(R.id.recyclerView)
    XRecyclerView recyclerView;
    @Bind(R.id.action_bar)
    RelativeLayout action_bar;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TimeMachineAdapter timeMachineAdapter;
    /**
     * Set from the arguments written by newInstance; getClassTimeData needs it for the classId.
     */
    private ClassInfo classData;
    private String mParam2;

    public static TabClassNewsFragment newInstance(ClassInfo classData, String param2) {
        TabClassNewsFragment fragment = new TabClassNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, classData);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TabClassNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classData = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // EventBus finds this fragment's onEventMainThread methods by name and calls them on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        action_bar.setVisibility(View.GONE);
        return view;
    }

    /**
     * Stops both loading indicators; onRefresh and onLoadMore call it straight away.
     */
    public void complete() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
    }

    public void bindData() {
        timeMachineAdapter = new TimeMachineAdapter(getActivity(),"1");
        recyclerView.setAdapter(timeMachineAdapter);
        getClassTimeData();
    }

    /**
     * Always asks for page 1, because the fragment keeps no page index; each reload gets the same
     * first page.
     */
    private void getClassTimeData() {
        RequestParam params = JsonUtil.params(getActivity());
        params.classId = classData.classId;
        params.recordType = 1;
        params.pageIndex = 1;
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST,
                Config.GetClassTimeData, JsonUtil.bodyData(params), createClassTimeReqSuccessListener(), createReqErrorListener());
        // One attempt with a 7.5 s timeout, because the retry count is 0.
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createClassTimeReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String jstring) {
                MsgData<TimeMachine> msgData = MsgData.fromJson(jstring, TimeMachine.class);
                ArrayList<ChildTime> list = new ArrayList<>();
                if (msgData.isDataOk()) {
                    // Example: two timelines holding 3 and 2 classtimes give a list of 5, in
                    // timeline order.
                    for (TimeMachine.ChildTimeLine childTimeLine : msgData.data.classtimelines) {
                        list.addAll(childTimeLine.classtimes);
                    }
                }
                // Runs even when the data is not OK; addAll replaces the adapter's items, so a
                // reload shows each record once (and an empty list when the data is not OK).
                timeMachineAdapter.addAll(list);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * No clearing is needed before the reload, because the adapter's addAll replaces its items.
     */
    public void onEventMainThread(RefreshRecordEvent event) {
        getClassTimeData();
    }

    /**
     * The picker allows up to 9 photos and offers the camera as well.
     */
    public void onEventMainThread(AddClassRecordEvent event) {
        PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
        intent.setPhotoCount(9);
        intent.setShowCamera(true);
        // Request code SELECT_PICTURE; onActivityResult only forwards to super, so the chosen photos go unused
        // here.
        startActivityForResult(intent, Config.SELECT_PICTURE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus drops its reference to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Only stops the indicator; pulling down does not request the records again.
        complete();
    }

    @Override
    public void onLoadMore() {
        complete();
    }
}
