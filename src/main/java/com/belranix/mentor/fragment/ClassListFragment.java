package com.belranix.mentor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.adapter.ClassListAdapter;
import com.belranix.mentor.event.RefreshClassListEvent;
import com.belranix.mentor.model.ClassDataList;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.ui.view.XRecyclerView;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;

import de.greenrobot.event.EventBus;

/**
 * 班级 tab: the teacher's classes as cards, paged; pull to refresh reloads page 1, load-more asks
 * for the next page, and a RefreshClassListEvent (a class was dismissed) reloads page 1; so does
 * every return to the page (onResume).
 */
public class ClassListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    XRecyclerView recyclerView;
    TextView bar_title;

    /**
     * Page number sent as pageindex; onRefresh resets it to 1.
     */
    private int index = 1;
    private ClassListAdapter adapter;

    public static ClassListFragment newInstance(String param1, String param2) {
        ClassListFragment fragment = new ClassListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ClassListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        bar_title = (TextView) view.findViewById(R.id.bar_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(this);
        bar_title.setText("班级");
        return view;
    }

    /**
     * Screens above the list (join, cover, rename, quit) finish back to it without an event, so
     * each return to the home screen rebuilds the list from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindData();
    }

    public void bindData() {
        adapter = new ClassListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        index = 1;
        getTeacherClassList();
    }

    private void getTeacherClassList() {
        RequestParam params = JsonUtil.params(getActivity());
        params.pageIndex = index;
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.GetTeacherClassList,
                JsonUtil.bodyData(params), createReqSuccessListener(index), createReqErrorListener());
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1f));
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createReqSuccessListener(final int page) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<ClassDataList> msgData = MsgData.fromJson(response, ClassDataList.class);
                if (msgData.isDataOk()) {
                    // ClassListAdapter swaps the whole list for the "join a class" card when given
                    // nothing, so an empty later page is not handed to it.
                    if (page == 1 || (msgData.data.classlist != null && !msgData.data.classlist.isEmpty())) {
                        adapter.addList(msgData.data.classlist, page == 1);
                    }
                }
                complete();
            }
        };
    }

    public void complete() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        index = 1;
        getTeacherClassList();
    }

    @Override
    public void onLoadMore() {
        index++;
        getTeacherClassList();
    }

    /**
     * A failed page is asked for again on the next load-more.
     */
    @Override
    public void onReqError() {
        if (index > 1) index--;
        complete();
    }

    public void onEventMainThread(RefreshClassListEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
