/*
 * Shows a vertical, paged list of dynamic messages. Each page comes from a POST to
 * GetDynamicMessageList carrying the current page index. A page that arrives is appended both to
 * listinfo and to the adapter, so onItemClick can look up a row in listinfo. Pull-to-refresh
 * empties both and starts again from page 1. Load-more moves to the next page, and a failed
 * request steps the index back through onReqError. A tap opens PictureMessageActivity with the
 * tapped item's recordinfo.
 */
package com.belranix.mentor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.adapter.DynamicAdapter;
import com.belranix.mentor.model.DynamicData;
import com.belranix.mentor.model.DynamicDataList;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.ui.PictureMessageActivity;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.Utils;
import com.belranix.mentor.ui.view.XRecyclerView;

import java.util.ArrayList;

public class ClassTimeLineFragment extends BaseFragment implements XRecyclerView.LoadingListener, DynamicAdapter.OnRecyclerViewListener {

    /**
     * ButterKnife sets these two views in onCreateView, so they are null until then.
     */
    @Bind(R.id.recyclerView)
    XRecyclerView recyclerView;
    @Bind(R.id.bar_title)
    TextView bar_title;

    /**
     * Page number sent with every request; onReqError never takes it below 1.
     */
    private int index = 1;
    private DynamicAdapter dynamicAdapter;

    /**
     * Holds the same items, in the same order, as dynamicAdapter; onItemClick reads from it by the
     * position the adapter reports.
     */
    public ArrayList<DynamicData> listinfo;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The two strings go into the arguments Bundle so that they survive when the fragment is
     * recreated; onCreate reads them back.
     */
    public static ClassTimeLineFragment newInstance(String param1, String param2) {
        ClassTimeLineFragment fragment = new ClassTimeLineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public constructor with no arguments, which the framework uses when it recreates the
     * fragment; values are passed through newInstance instead.
     */
    public ClassTimeLineFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created here, and emptied in onCreateView, where each new view gets a new, empty adapter.
        listinfo = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_time_line, container, false);
        // Must run before recyclerView and bar_title are used below, since both are null until
        // bound.
        ButterKnife.bind(this, view);
        dynamicAdapter = new DynamicAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dynamicAdapter);
        recyclerView.setLoadingListener(this);
        // Without this listener, taps on rows would never reach onItemClick.
        dynamicAdapter.setOnRecyclerViewListener(this);
        bar_title.setText("动态");
        // The first page loads each time the view is built; a recreated view starts again from an
        // empty list and page 1, in step with its new adapter.
        listinfo.clear();
        index = 1;
        GetDynamicMessageList();
        return view;
    }

    /**
     * Builds the shared request fields, sets pageIndex from index and queues an asynchronous POST.
     * Success goes to createReqSuccessListener, and failure goes through BaseFragment's listener
     * to onReqError.
     */
    public void GetDynamicMessageList() {
        RequestParam params = JsonUtil.params(getActivity());
        params.pageIndex = index;
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST,
                Config.GetDynamicMessageList, JsonUtil.bodyData(params), createReqSuccessListener(), createReqErrorListener());
        QuackVolley.getRequestQueue().add(request);
    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.json(response);
                MsgData<DynamicDataList> msgData = MsgData.fromJson(response, DynamicDataList.class);
                // A status that is not OK, or an empty page, adds nothing; otherwise the same list
                // goes to both holders so their lengths stay equal.
                if (msgData.isDataOk() && !msgData.data.listinfo.isEmpty()) {
                    listinfo.addAll(msgData.data.listinfo);
                    dynamicAdapter.addList(msgData.data.listinfo);
                }
                // A failed request stops the indicators in onReqError.
                complete();
            }
        };
    }

    /**
     * Stops both the refresh and the load-more indicator, because the caller does not track which
     * of the two started the request.
     */
    public void complete() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // Both holders are emptied before page 1 is fetched, so the new page replaces the old rows
        // instead of adding to them.
        listinfo.clear();
        dynamicAdapter.clear();
        index = 1;
        GetDynamicMessageList();
    }

    @Override
    public void onLoadMore() {
        // Load-more on page 2 asks for page 3.
        index++;
        GetDynamicMessageList();
    }

    /**
     * A failed page is asked for again on the next load-more.
     */
    @Override
    public void onReqError() {
        // Example: load-more from page 2 asks for page 3; if that fails, index returns to 2, and
        // the next load-more asks for page 3 again. A failed page 1 leaves index at 1.
        if (index > 1) index--;
        complete();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes listinfo, which matches the adapter's order because both receive
        // every page together.
        DynamicData data = listinfo.get(position);
        Intent intent = new Intent(getActivity(), PictureMessageActivity.class);
        intent.putExtra("TimeRecord", data.recordinfo);
        startActivity(intent);
    }
}
