/*
 * Lists the teachers of one class and lets the viewer act on a tapped teacher through a bottom
 * sheet dialog. onResume reads the ClassInfo extra, posts a request for the class's teachers and
 * rebuilds the RecyclerView with a fresh adapter. A tap picks one of three sheet layouts from the
 * teacher's status and id. showBottomDialog then wires the visible buttons to one handler. That
 * handler opens the card screen, opens the dialer, or posts a status change through
 * AddTeacherClass, which reloads the list on success.
 */
package com.belranix.mentor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.adapter.ClassTeacherAdapter;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.SchoolData;
import com.belranix.mentor.model.TeacherDataList;
import com.belranix.mentor.model.TeacherInfo;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.RecyclerUtils;
import com.belranix.mentor.util.ToastUtils;

/**
 * 老师名单
 *
 */
public class TeacherListActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;

    /**
     * One Dialog is created in onCreate and reused. Each SetReviewLayout variant replaces its content
     * through showBottomDialog.
     */
    private Dialog dialog;
    /**
     * Replaced on every initData call, so it always refers to the adapter currently set on
     * recyclerView.
     */
    private ClassTeacherAdapter adapter;
    /**
     * Read from the intent again on each onResume. Its classId, classCode, teacherid and
     * teacherincharge drive the requests and the choice of sheet.
     */
    private ClassInfo classInfo;

    TextView allow;
    TextView refuse;

    TextView membermobile;
    TextView modify_card;
    TextView kick_out;

    TextView delete;

    /**
     * The teacher last tapped, set in onItemClick before any sheet is shown. The sheet's actions
     * read its teacherid and mobile.
     */
    private TeacherInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        ButterKnife.bind(this);
        dialog = new Dialog(this, R.style.common_dialog);
    }

    public void onResume() {
        super.onResume();
        // The caller must put a ClassInfo parcelable under this key, because the next call
        // dereferences it.
        classInfo = getIntent().getParcelableExtra("ClassInfo");

        //获取老师
        getClassToTeachers(classInfo.classId);

        // Runs after the request is queued. The success listener reads the adapter field when the
        // reply arrives, not when the request is built.
        initData();

    }

    //Recycler view 适配initData
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassTeacherAdapter(this);
        recyclerView.setAdapter(adapter);

        bar_title.setText("老师名单");

        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //条目选择

        recyclerView.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(this, new RecyclerUtils.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                info = adapter.getTeacherData(position);
                // Status 0 opens the allow/refuse sheet. Status 1 opens the member sheet for any
                // other teacher, or the card sheet when the tapped teacherid equals the class's
                // teacherid. Any other status shows nothing.
                if (info.teacherstatus == 0) {
                    SetReviewLayout();
                } else if (info.teacherstatus == 1) {
                    if (info.teacherid != classInfo.teacherid) {
                        // Example: when teacherincharge equals this literal, tapping another
                        // teacher shows the phone, card, kick-out and delete buttons. Otherwise
                        // card and kick-out are hidden, leaving phone and delete.
                        if (classInfo.teacherincharge.equals("班主任")) {
                            SetMemberLayout(true);
                        } else {
                            SetMemberLayout(false);
                        }
                    } else {
                        SetCardLayout();
                    }
                }
            }
        }));
    }

    //获取班级中的老师
    private void getClassToTeachers(long classId) {
        RequestParam param = JsonUtil.params(this);
        param.classId = classId;
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.GetClassToTeachers, JsonUtil.bodyData(param), createReqSuccessListener(), createReqErrorListener());
        // Sets a 7500 ms timeout, zero retries and a backoff multiplier of 1, so a slow request
        // fails after one attempt instead of being resent.
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1f));
        QuackVolley.getRequestQueue().add(request);
    }

    public Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<TeacherDataList> msgData = MsgData.fromJson(response, TeacherDataList.class);
                // Only a reply whose data checks out is added to the adapter; otherwise the list
                // is left unchanged.
                if (msgData.isDataOk()) {
                    adapter.addTeacherList(msgData.data.teacherList);
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    //教师状态
    public void AddTeacherClass(final int teachersta) {
        RequestParam param = JsonUtil.params(this);
        // Sends the tapped teacher's id, the class id in the childId field, the class code and the
        // new status. The click handler passes 1 for allow, 2 for refuse and 3 for kick out.
        param.teacherId = info.teacherid;
        param.childId = classInfo.classId;
        param.classCode = classInfo.classCode;
        param.teacherstatus = teachersta;
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.AddTeacherClass, JsonUtil.bodyData(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<SchoolData> msgData = MsgData.fromJson(response);
                if (msgData.isOk()) {
                    // On success the list is fetched again and initData gives the RecyclerView a
                    // new adapter, which that fetch's reply fills. This way the changed status
                    // shows without leaving the screen.
                    getClassToTeachers(classInfo.classId);
                    initData();
                    ToastUtils.showToast(TeacherListActivity.this, "成功");
                }
            }
        }, createReqErrorListener());
        QuackVolley.getRequestQueue().add(request);
    }

    //同意、拒绝按钮的dialog
    private void SetReviewLayout() {
        // Each sheet is inflated with a null parent, so its root layout params are not applied;
        // showBottomDialog sets width and gravity on the window instead.
        View inflate = LayoutInflater.from(this).inflate(R.layout.date_selecr1, null);
        allow = (TextView) inflate.findViewById(R.id.allow);
        refuse = (TextView) inflate.findViewById(R.id.refuse);
        delete = (TextView) inflate.findViewById(R.id.delete);
        // No listener is passed. showBottomDialog builds its own and attaches it to whichever of
        // these fields are non-null.
        showBottomDialog(inflate, null);
    }

    //电话、名片、踢出按钮的dialog
    private void SetMemberLayout(Boolean flag) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.date_selecr2, null);
        membermobile = (TextView) inflate.findViewById(R.id.membermobile);
        modify_card = (TextView) inflate.findViewById(R.id.modify_card);
        kick_out = (TextView) inflate.findViewById(R.id.kick_out);
        delete = (TextView) inflate.findViewById(R.id.delete);
        if (!flag) {
            modify_card.setVisibility(View.GONE);
            kick_out.setVisibility(View.GONE);
        }
        showBottomDialog(inflate, null);
    }

    //名片按钮的dialog
    private void SetCardLayout() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.date_selecr3, null);
        modify_card = (TextView) inflate.findViewById(R.id.modify_card);
        delete = (TextView) inflate.findViewById(R.id.delete);
        showBottomDialog(inflate, null);
    }

    private void showBottomDialog(View dialogView, View.OnClickListener listener) {
        // Content is set before show, and the window attributes after it. Setting the width to
        // MATCH_PARENT and gravity to BOTTOM, with the decor padding removed, turns the dialog
        // into a full-width sheet at the bottom of the screen.
        dialog.setContentView(dialogView);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(wl);


        // One handler serves every sheet by switching on the clicked view id. Delete has no case,
        // so a tap on it just closes the dialog.
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.modify_card:
                        Intent intent = new Intent(TeacherListActivity.this, BusinessCardActivity.class);
                        intent.putExtra("ClassInfo", classInfo);
                        intent.putExtra("info", info);
                        startActivity(intent);
                        break;
                    case R.id.membermobile:
                        Intent intent1 = new Intent(
                                Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer with info.mobile filled in but does not
                        // place the call.
                        Uri data = Uri.parse("tel:" + info.mobile);
                        intent1.setData(data);
                        startActivity(intent1);
                        break;
                    case R.id.refuse:
                        AddTeacherClass(2);
                        break;
                    case R.id.allow:
                        AddTeacherClass(1);
                        break;
                    case R.id.kick_out:
                        AddTeacherClass(3);
                        break;
                }
                // Every click, delete included, closes the sheet after its action is started.
                dialog.cancel();
            }
        };


        // allow and refuse come from the same layout, so checking one guards both. The member
        // block below likewise checks only membermobile.
        if (allow != null) {
            allow.setOnClickListener(listener1);
            refuse.setOnClickListener(listener1);
        }

        if (membermobile != null) {
            membermobile.setOnClickListener(listener1);
            modify_card.setOnClickListener(listener1);
            kick_out.setOnClickListener(listener1);
        }

        // Covers the card sheet, where modify_card is the only action button.
        if (modify_card != null) {
            modify_card.setOnClickListener(listener1);
        }

        // Each sheet method assigns delete, and this line uses it without a check, so each sheet
        // layout needs a delete view.
        delete.setOnClickListener(listener1);
    }

}
