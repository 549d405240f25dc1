/*
 * Shows a swipeable pager of photo records and lets the user like, comment on and edit the record
 * on screen. onCreate reads the logged-in user from preferences, takes the records from the
 * intent, inflates one page per record and opens on the page whose data equals the given path.
 * Each page, when the adapter instantiates it, sends its own comment-list and photo-detail
 * requests that fill only that page's views. Separately, GetShownPhoto keeps the shared detail,
 * remind list and like icon in step with the index field, and replies for any other index leave
 * that shared state alone. An EventBus event removes the current record, and onDestroy unregisters
 * and cancels the requests tagged with this activity.
 */
package com.belranix.mentor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.adapter.CommentsAdapter;
import com.belranix.mentor.adapter.RemindAdapter;
import com.belranix.mentor.model.ChildInfo;
import com.belranix.mentor.model.ChildTime;
import com.belranix.mentor.model.CommentList;
import com.belranix.mentor.model.Comments;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.PhotoDetil;
import com.belranix.mentor.model.RemindPeople;
import com.belranix.mentor.model.TimeRecord;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.ui.view.FullListView;
import com.belranix.mentor.ui.view.HorizontalListView;
import com.belranix.mentor.ui.view.MyViewPager;
import uk.co.senab.photoview.PhotoView;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击图片的信息界面
 */
public class PictureMessageActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener, TextWatcher {

    /**
     * Bound by the generated ViewBinder in onCreate; these fields cannot be private because the
     * binder assigns them directly.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_like)
    ImageView tv_like;
    @Bind(R.id.page)
    TextView page;
    @Bind(R.id.more)
    ImageView more;
    @Bind(R.id.pager)
    MyViewPager pager;
    private LayoutInflater inflater;
    /**
     * One inflated page view per record, built in onCreate in the same order as timerecords;
     * MyAdapter looks up pages here by position.
     */
    private List<View> list;
    private MyAdapter myAdapter;

    /**
     * Overwritten each time MyAdapter instantiates a page, so they refer to the most recently
     * created page rather than the visible one; the request methods get the views they fill as
     * parameters instead.
     */
    HorizontalListView myChild_group;
    FullListView listview;
    private CommentsAdapter commentsAdapter;
    private RemindAdapter remindAdapter;
    TextView tv_time, tv_describe;
    CircleImageView iv_round;
    PhotoView iv_photo;


    @Bind(R.id.et_liuyan)
    EditText et_liuyan;
    @Bind(R.id.iv_fabiao)
    ImageView iv_fabiao;
    private InputMethodManager imm;
    String date = "";
    String headPhotoUrl = "";
    protected String info;
    /**
     * Logged-in user parsed from the USER_INFO preference; its token goes into every request and
     * its user id decides whether the edit row appears.
     */
    protected MsgData<TokenUser> msgData;
    ArrayList<TimeRecord> timerecords;
    ChildTime childTime;
    private AddPopWindow addPopWindow;
    /**
     * Detail and remind list of the page at index, assigned only by replies whose index matches
     * the current one; while photoDetil is null the more popup hides its edit row.
     */
    private PhotoDetil photoDetil;
    private ArrayList<RemindPeople> remindPeoples;

    /**
     * Position of the visible page; set by onCreate, onPageSelected and the delete event, and read
     * by the like, comment and edit actions.
     */
    private int index;

    private View item;
    private String path = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The four launchers share extras: "timerecords" holds a ChildTime, "TimeRecord" a record
     * list, plus "path", "date" and "headPhotoUrl"; onCreate prefers the ChildTime whenever it is
     * present.
     */
    public static void openActivity(Activity activity, ChildTime timerecords, String path) {
        Intent intent = new Intent(activity, PictureMessageActivity.class);
        intent.putExtra("timerecords", timerecords);
        intent.putExtra("path", path);
        activity.startActivity(intent);

    }

    /**
     * Passes an empty path, so onCreate opens on the first record.
     */
    public static void openActivity(Activity activity, ChildTime timerecords) {
        Intent intent = new Intent(activity, PictureMessageActivity.class);
        intent.putExtra("timerecords", timerecords);
        intent.putExtra("path", "");
        activity.startActivity(intent);

    }

    /**
     * Because a ChildTime is also passed, onCreate takes records, date and head photo url from it
     * rather than from the other extras given here.
     */
    public static void openActivity(Activity activity, ArrayList<TimeRecord> timerecords, String path, String date, String headPhotoUrl, ChildTime childTime) {
        Intent intent = new Intent(activity, PictureMessageActivity.class);
        intent.putExtra("TimeRecord", timerecords);
        intent.putExtra("timerecords", childTime);
        intent.putExtra("path", path);
        intent.putExtra("date", date);
        intent.putExtra("headPhotoUrl", headPhotoUrl);
        activity.startActivity(intent);

    }

    /**
     * Without a ChildTime, onCreate uses this list, date and url directly.
     */
    public static void openActivity(Activity activity, ArrayList<TimeRecord> timerecords, String path, String date, String headPhotoUrl) {
        Intent intent = new Intent(activity, PictureMessageActivity.class);
        intent.putExtra("TimeRecord", timerecords);
        intent.putExtra("path", path);
        intent.putExtra("date", date);
        intent.putExtra("headPhotoUrl", headPhotoUrl);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_message);
        ButterKnife.bind(this);
        info = Prefs.getString(Config.USER_INFO, "");
        // A TypeToken subclass keeps the generic type so Gson builds a MsgData whose data is a
        // TokenUser.
        Type type = new TypeToken<MsgData<TokenUser>>() {
        }.getType();
        msgData = new Gson().fromJson(info, type);
        // Paired with unregister in onDestroy; while registered, onEventMainThread receives the
        // delete event.
        EventBus.getDefault().register(this);

        iv_back.setOnClickListener(this);
        tv_like.setOnClickListener(this);
        et_liuyan.addTextChangedListener(this);
        iv_fabiao.setOnClickListener(this);
        // The send button starts disabled; onTextChanged enables it once the comment box holds
        // text.
        iv_fabiao.setClickable(false);
        more.setOnClickListener(this);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        childTime = (ChildTime) getIntent().getSerializableExtra("timerecords");
        if (childTime == null) {
            timerecords = (ArrayList<TimeRecord>) getIntent().getSerializableExtra("TimeRecord");
            date = getIntent().getStringExtra("date");
            headPhotoUrl = getIntent().getStringExtra("headPhotoUrl");
        } else {
            timerecords = childTime.timerecords;
            date = childTime.date;
            headPhotoUrl = childTime.user.headphotourl;
        }
        path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            index = 0;
        } else {
            // Every match overwrites index, so the last matching record wins: if records 1 and 3
            // both equal path, index ends at 3; with no match index keeps its default of 0.
            for (int i = 0; i < timerecords.size(); i++) {
                if (timerecords.get(i).data.equals(path)) {
                    index = i;
                }
            }
        }


        pager.setOnPageChangeListener(this);
        list = new ArrayList<>();
        inflater = LayoutInflater.from(PictureMessageActivity.this);
        // All pages are inflated up front, so the adapter can detach and reattach the same view
        // for a position.
        for (int i = 0; i < timerecords.size(); i++) {
            item = inflater.inflate(R.layout.activity_picture_message_item, null);
            list.add(item);
        }
        myAdapter = new MyAdapter(list);
        myAdapter.addData(timerecords);
        pager.setAdapter(myAdapter);
        // The current detail and the label are set directly here as well; for example with index 2
        // of 5 records the label reads 3/5.
        pager.setCurrentItem(index);
        GetShownPhoto(index);
        page.setText((index + 1) + "/" + timerecords.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_like:
                // Likes the record at the current index; a successful reply reloads the current
                // detail so the like icon reflects the new state.
                PhotoZan(index);
                break;
            case R.id.more:
                addPopWindow = new AddPopWindow(this);

                // The edit row stays visible only when a current detail has arrived and its
                // owner's user id equals the logged-in user's id.
                if (photoDetil == null || !(photoDetil.userinfo.userid == msgData.data.user.userid)) {
                    addPopWindow.addTaskLayout.setVisibility(View.GONE);
                }
                addPopWindow.showPopupWindow(more);
                break;
            case R.id.iv_fabiao:
                AddComment();
                break;

            // Opens the editor with the current record and the remind list from the latest
            // current-page detail, which is still null if no such reply has arrived.
            case R.id.add_task_layout://监听移动端”编辑“
                addPopWindow.dismiss();
                Intent intent = new Intent(PictureMessageActivity.this, EditorActivity.class);
                intent.putExtra("timeRecord", timerecords.get(index));
                intent.putParcelableArrayListExtra("remindPeoples", remindPeoples);
                startActivity(intent);
                break;
            // Dismisses the popup and shows a toast; no request is sent.
            case R.id.team_member_layout:
                addPopWindow.dismiss();
                ToastUtils.showError("保存成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // index is updated before GetShownPhoto because that request's reply is kept only if its
        // index still equals this field.
        index = position;
        GetShownPhoto(index);
        page.setText((index + 1) + "/" + timerecords.size());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing one character switches to the active icon and enables send; deleting it
        // restores the inactive icon and disables send.
        if (s.length() > 0) {
            iv_fabiao.setImageResource(R.drawable.photoup_com_submit);
            iv_fabiao.setClickable(true);
        } else {
            iv_fabiao.setClickable(false);
            iv_fabiao.setImageResource(R.drawable.photoup_com_submit_inactive);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Pager adapter whose count comes from the record list and whose views come from the prebuilt
     * page list; both are supplied by onCreate and read by the same position.
     */
    private class MyAdapter extends PagerAdapter {


        private ArrayList<TimeRecord> PhotoAll;

        /**
         * Removes the record at pos and refreshes the pager; when it was the only record the
         * activity also finishes.
         */
        public void delPhoto(int pos) {
            if (PhotoAll.size() > 1) {
                PhotoAll.remove(pos);
                notifyDataSetChanged();
            } else {
                PhotoAll.remove(pos);
                notifyDataSetChanged();
                finish();
            }

        }

        private List<View> mList;


        /**
         * 构造方法
         *
         * @param mList 界面集合
         */
        public MyAdapter(List<View> mList) {
            this.mList = mList;
        }


        /**
         * 设置数据
         */
        public void addData(ArrayList<TimeRecord> PhotoAll) {
            this.PhotoAll = PhotoAll;
        }


        @Override
        public int getCount() {
            return PhotoAll.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mList, so a later instantiateItem for the same
            // position attaches it again.
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate
            // the live pages, which sends their comment and photo requests again; a new comment or
            // a removed record becomes visible this way.
            return POSITION_NONE;

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page is filled asynchronously: both requests carry this page's own views and
            // position, so a reply that arrives late still lands on the right page.
            View view = mList.get(position);
            iv_round = (CircleImageView) view.findViewById(R.id.iv_round);
            iv_photo = (PhotoView) view.findViewById(R.id.iv_photo);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_describe = (TextView) view.findViewById(R.id.tv_describe);
            myChild_group = (HorizontalListView) view.findViewById(R.id.myChild_group);
            listview = (FullListView) view.findViewById(R.id.listview);
            GetCommentList(listview, position);
            GetPhoto(myChild_group, tv_time, tv_describe, iv_round, iv_photo, position);
            container.addView(mList.get(position));
            return mList.get(position);

        }


    }

    private void PhotoZan(final int position) {

        StringRequest request = new StringRequest(Request.Method.POST, Config.PhotoZan, createPhotoZanReqSuccessListener(), createReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", msgData.data.token);
                // The record id is read when Volley builds the request body, using the position
                // captured at call time.
                params.put("photoid", "" + timerecords.get(position).recordId);
                return params;
            }
        };
        // 7500 ms timeout with zero retries and multiplier 1.0, the same for all requests here, so
        // a failure reaches the error listener exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        QuackVolley.getRequestQueue().add(request);

    }

    private Response.Listener<String> createPhotoZanReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Bodies that Utils.isJson rejects are dropped without any message; code 0 counts
                // as success.
                if (Utils.isJson(response)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<MsgData>() {
                    }.getType();
                    MsgData msgData = gson.fromJson(response, type);
                    if (msgData.code == 0) {
                        // Reloads the detail for the current index, which updates the like icon
                        // from photozantype.
                        GetShownPhoto(index);
                    } else {
                        ToastUtils.showError("检查网络！");
                    }
                }
            }
        };

    }


    private void GetCommentList(final ListView mListView, final int position) {

        // The list is tied to the page's own ListView and position, not to the current index.
        StringRequest request = new StringRequest(Request.Method.POST, Config.GetCommentList, createCommentListReqSuccessListener(mListView, position), createReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", msgData.data.token);
                params.put("recordid", "" + timerecords.get(position).recordId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        // Tagged so onDestroy can cancel it; the like and add-comment requests carry no tag.
        request.setTag(this);
        QuackVolley.getRequestQueue().add(request);

    }

    private Response.Listener<String> createCommentListReqSuccessListener(final ListView mListView, final int position) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (Utils.isJson(response)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<MsgData<CommentList>>() {
                    }.getType();
                    MsgData<CommentList> comments = gson.fromJson(response, type);
                    if (comments.code == 0) {

                        // A new adapter per reply replaces whatever the list showed; a nonzero
                        // code shows the server's message instead.
                        commentsAdapter = new CommentsAdapter(PictureMessageActivity.this);
                        commentsAdapter.addList(comments.data.listinfo);
                        mListView.setAdapter(commentsAdapter);
                    } else {
                        ToastUtils.showToast(PictureMessageActivity.this, comments.message);
                    }
                }

            }
        };
    }


    private void AddComment() {

        StringRequest request = new StringRequest(Request.Method.POST, Config.AddComment, createAddCommentReqSuccessListener(), createReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", msgData.data.token);
                params.put("recordid", "" + timerecords.get(index).recordId);
                // The content is read from the box when the body is built, not when AddComment is
                // called.
                params.put("content", et_liuyan.getText().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        QuackVolley.getRequestQueue().add(request);

    }

    private Response.Listener<String> createAddCommentReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (Utils.isJson(response)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<MsgData<Comments>>() {
                    }.getType();
                    MsgData<Comments> comments = gson.fromJson(response, type);
                    if (comments.code == 0) {
                        // Refreshing re-instantiates the pages through POSITION_NONE, so comment
                        // lists are fetched again; clearing the box then disables send through
                        // onTextChanged, and the keyboard is hidden.
                        myAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(PictureMessageActivity.this, comments.message);
                        et_liuyan.setText("");
                        imm.hideSoftInputFromWindow(et_liuyan.getWindowToken(), 0);

                    }
                }


            }
        };
    }

    /**
     * Fetches the current photo's detail only to refresh the shared detail, remind list and like
     * icon; it fills no page views.
     */
    private void GetShownPhoto(final int index) {

        StringRequest request = new StringRequest(Request.Method.POST, Config.GetPhoto, createShownPhotoReqSuccessListener(index), createReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", msgData.data.token);
                params.put("photoid", "" + timerecords.get(index).recordId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        request.setTag(this);
        QuackVolley.getRequestQueue().add(request);

    }

    private Response.Listener<String> createShownPhotoReqSuccessListener(final int index) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (Utils.isJson(response)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<MsgData<PhotoDetil>>() {
                    }.getType();
                    MsgData<PhotoDetil> msgData = gson.fromJson(response, type);
                    //翻页后才到的旧页回复不用，当前页的详情和提醒人只取当前页的
                    if (msgData.code == 0 && index == PictureMessageActivity.this.index) {

                        photoDetil = msgData.data;
                        remindPeoples = new ArrayList<>();
                        // Each child is marked with flag set and wrapped as a RemindPeople,
                        // producing the list the editor receives.
                        for (ChildInfo childInfo : photoDetil.childs) {
                            RemindPeople remindPeople = new RemindPeople();
                            childInfo.flag = true;
                            remindPeople.childInfo = childInfo;
                            remindPeoples.add(remindPeople);
                        }
                        // photozantype 0 shows the not-liked icon; any other value shows the liked
                        // one.
                        if (photoDetil.photozantype == 0) {

                            tv_like.setImageResource(R.drawable.photoupicon_like);
                        } else {
                            tv_like.setImageResource(R.drawable.photoupicon_liked);
                        }
                    }
                }
            }
        };
    }


    /**
     * Same endpoint as GetShownPhoto, but fills the given page's views; the index parameter
     * shadows the field, and the reply compares the two.
     */
    private void GetPhoto(final HorizontalListView myChild_group, final TextView tv_time, final TextView tv_describe, final ImageView iv_round, final ImageView iv_photo, final int index) {
        StringRequest request = new StringRequest(Request.Method.POST, Config.GetPhoto, createPhotoReqSuccessListener(myChild_group, tv_time, tv_describe, iv_round, iv_photo, index), createReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", msgData.data.token);
                params.put("photoid", "" + timerecords.get(index).recordId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1.0f));
        request.setTag(this);
        QuackVolley.getRequestQueue().add(request);

    }

    private Response.Listener<String> createPhotoReqSuccessListener(final HorizontalListView myChild_group, final TextView tv_time, final TextView tv_describe, final ImageView iv_round, final ImageView iv_photo, final int index) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (Utils.isJson(response)) {
                    // Logs the raw reply under the tag AAA before parsing.
                    Log.i("AAA", response);
                    Gson gson = new Gson();
                    Type type = new TypeToken<MsgData<PhotoDetil>>() {
                    }.getType();
                    final MsgData<PhotoDetil> msgData = gson.fromJson(response, type);
                    if (msgData.code == 0) {
                        //相邻页的回复也会到这里，只填本页；共用的详情和提醒人只取当前页的
                        PhotoDetil photoDetil = msgData.data;
                        ArrayList<RemindPeople> remindPeoples = new ArrayList<>();
                        // Glide loads the photo and the owner's head image into this page's views.
                        Glide.with(PictureMessageActivity.this).load(photoDetil.photoinfo.photourl).into(iv_photo);
                        Glide.with(PictureMessageActivity.this).load(photoDetil.userinfo.headphotourl).into(iv_round);
                        // An empty description hides its text view so it takes no space on the
                        // page.
                        if (!photoDetil.photoinfo.photodesc.equals("")) {
                            tv_describe.setVisibility(View.VISIBLE);
                            tv_describe.setText(photoDetil.photoinfo.photodesc);
                        } else {
                            tv_describe.setVisibility(View.GONE);
                        }
                        if (!photoDetil.childs.isEmpty()) {
                            for (ChildInfo childInfo : photoDetil.childs) {
                                RemindPeople remindPeople = new RemindPeople();
                                childInfo.flag = true;
                                remindPeople.childInfo = childInfo;
                                remindPeoples.add(remindPeople);
                            }

                        }
                        // Each reply builds a new adapter from its own list, so the horizontal row
                        // always shows only this photo's children.
                        remindAdapter = new RemindAdapter(PictureMessageActivity.this);
                        remindAdapter.addAll(remindPeoples);
                        myChild_group.setAdapter(remindAdapter);
                        if (index == PictureMessageActivity.this.index) {
                            PictureMessageActivity.this.photoDetil = photoDetil;
                            PictureMessageActivity.this.remindPeoples = remindPeoples;
                        }
                    }


                }
            }
        };
    }


    /**
     * Shared by all requests: any network error shows the same toast and changes no state.
     */
    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showError("检查网络！");
            }
        };
    }

    /**
     * The event's string is not read; the record at the current index is removed. Example:
     * removing index 1 of three records leaves two, and index 1 now shows the former third;
     * removing index 2 lets the pager clamp to 1, and onPageSelected then sets index to 1.
     */
    public void onEventMainThread(String position) {
        timerecords.remove(index);
        // With one record left before removal, the list empties and the activity closes.
        if (timerecords.isEmpty()) {
            finish();
        } else {
            // The same list object is passed again; notifyDataSetChanged then rebuilds the pages
            // through POSITION_NONE.
            myAdapter.addData(timerecords);
            myAdapter.notifyDataSetChanged();
            pager.setCurrentItem(index);
            //下标未变时不会回调onPageSelected，页码和点赞状态在这里刷新
            onPageSelected(pager.getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //离开后不再回调，免得Glide加载到已销毁的界面
        QuackVolley.getRequestQueue().cancelAll(this);
    }
}
