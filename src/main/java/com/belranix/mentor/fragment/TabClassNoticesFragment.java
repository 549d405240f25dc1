/*
 * Shows a class's notices in a list. newInstance packs a ClassInfo into the arguments, and
 * onCreate unpacks it. onCreateView binds and sets up the list, and onActivityCreated attaches a
 * new adapter and posts one notices request. A successful reply is parsed and appended to the
 * adapter. Refresh and load-more gestures only end their indicators, and the adapter is released
 * when the view is destroyed.
 */
package com.belranix.mentor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.belranix.mentor.adapter.ClassNoticesAdapter;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.ClassNoticeList;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.ui.view.XRecyclerView;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;

public class TabClassNoticesFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set only from the arguments in onCreate, and getNoticesList reads its classId, so the
     * fragment has to be built by newInstance with a ClassInfo.
     */
    private ClassInfo classData;
    private String mParam2;

    @Bind(R.id.recyclerView)
    XRecyclerView recyclerView;
    @Bind(R.id.action_bar)
    RelativeLayout action_bar;

    ClassNoticesAdapter noticesAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
	public static TabClassNoticesFragment newInstance(ClassInfo classData, String param2) {
		TabClassNoticesFragment fragment = new TabClassNoticesFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM1, classData);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public TabClassNoticesFragment() {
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
		// Fills the Bind fields through the generated ViewBinder; the lines below use recyclerView
		// and action_bar, so this call has to come first.
		ButterKnife.bind(this, view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setLoadingListener(this);
		// The inflated layout has an action bar, and this tab hides it.
		action_bar.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the bound list already exists when the adapter is attached.
		bindData();
	}

	public void bindData() {
		// Each call builds a new adapter and sends a new request.
		noticesAdapter = new ClassNoticesAdapter(getActivity());
		recyclerView.setAdapter(noticesAdapter);
		getNoticesList();
	}

	private void getNoticesList() {
		RequestParam req = JsonUtil.params(getActivity());
		req.classId = classData.classId;
		JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.GetNoticesList, JsonUtil.bodyData(req), createNoticesReqSuccessListener(), createReqErrorListener());
		// The timeout is 15 * 500 = 7500 ms, with zero retries and a backoff multiplier of 1, so
		// the request is tried once.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 500, 0, 1f));
		QuackVolley.getRequestQueue().add(request);
	}

	private Response.Listener<String> createNoticesReqSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String content) {
				// The reply is parsed as MsgData wrapping a ClassNoticeList; its listInfo is
				// appended only when isDataOk reports success, and otherwise the list stays as it
				// was.
				MsgData<ClassNoticeList> msgData = MsgData.fromJson(content, ClassNoticeList.class);
				if (msgData.isDataOk()) {
					noticesAdapter.addList(msgData.data.listInfo);
				}
			}
		};
	}

	public void complete() {
		// Ends both the pull-to-refresh and the load-more indicator, whichever one is showing.
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();
	}

	/**
	 * The adapter goes with the view, so its voice player is released here.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check covers a view destroyed before bindData ran.
		if (noticesAdapter != null) noticesAdapter.release();
	}

	@Override
	public void onRefresh() {
		// No request is sent; the refresh indicator is ended at once.
		complete();
	}

	@Override
	public void onLoadMore() {
		complete();
	}
}
