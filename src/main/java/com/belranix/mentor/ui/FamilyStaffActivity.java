/*
 * Shows the family members of one child in a class and offers two actions through a shared bottom
 * dialog. onCreate reads the ChildInfo and ClassInfo extras, fills the header, and calls
 * getOneFamily, whose reply fills the adapter with the family's members. Tapping a row stores that
 * member in memberInfo and opens the dialog in dial mode; tapping the title bar image opens it in
 * removal mode, which calls ExitChildClass and closes the screen once the server confirms. The
 * options menu is inflated only when the current user's nickname matches the class's username.
 */
package com.belranix.mentor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.adapter.FamilyStaffAdapter;
import com.belranix.mentor.model.ChildInfo;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.FamilyInfo;
import com.belranix.mentor.model.MemberInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.QuackVolley;
import com.belranix.mentor.util.RecyclerUtils;
import com.bumptech.glide.Glide;
import com.belranix.mentor.ui.view.XRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FamilyStaffActivity extends BaseActivity {


    @Bind(R.id.childIcon)
    CircleImageView childIcon;
    @Bind(R.id.stallName)
    TextView stallName;
    @Bind(R.id.barImage)
    ImageView barImage;
    @Bind(R.id.recyclerView)
    XRecyclerView recyclerView;
    @Bind(R.id.go_back)
    TextView go_back;
    @Bind(R.id.bar_title)
    TextView bar_title;

    /**
     * Holds the family members; filled only by the getOneFamily reply.
     */
    FamilyStaffAdapter adapter;
    ChildInfo childInfo;
    ClassInfo classInfo;
    /**
     * Set by the row tap just before showMemberDialog(true) reads it, so dial mode always uses the
     * member most recently tapped.
     */
    MemberInfo memberInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_staff);
        ButterKnife.bind(this);

        // Both extras are required: childInfo is dereferenced at once below, and classInfo is
        // needed later by onCreateOptionsMenu and ExitChildClass.
        childInfo = getIntent().getParcelableExtra("ChildInfo");
        classInfo = getIntent().getParcelableExtra("ClassInfo");

        Glide.with(this).load(childInfo.getHeadPhotoUrl()).into(childIcon);
        stallName.setText(childInfo.name);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyStaffAdapter(this);
        recyclerView.setAdapter(adapter);

        bar_title.setText(childInfo.name);
        barImage.setVisibility(View.VISIBLE);
        barImage.setImageResource(R.drawable.navicon_bluemore);
        barImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMemberDialog(false);
            }
        });
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(this, new RecyclerUtils.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Minus one: the XRecyclerView's row 0 is its refresh header.
                memberInfo = adapter.getInfo(position - 1);
                showMemberDialog(true);
            }
        }));

        // The list starts empty and is filled asynchronously when this request returns.
        getOneFamily(childInfo.familyid);
    }

    /**
     * Posts the family id and passes the members of the reply to the adapter.
     */
    private void getOneFamily(long familyid) {
        //  /sbapi/getonefamily

        RequestParam param = JsonUtil.params(this);
        param.familyId = familyid;
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.getonefamily, JsonUtil.bodyData(param),
                createReqSuccessListener(), createReqErrorListener());
        // 7500 ms timeout with zero retries, so this POST is sent exactly once and a slow server
        // surfaces as an error rather than a repeated request.
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QuackVolley.getRequestQueue().add(request);

    }

    private Response.Listener<String> createReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<FamilyInfo> data = MsgData.fromJson(response, FamilyInfo.class);
                // isDataOk guards both the status and the payload before members are read;
                // otherwise the list stays as it was.
                if (data.isDataOk()) {
                    adapter.addList(data.data.members);
                }
            }
        };
    }

    /**
     * Asks the server to remove this child from this class, using the ids carried in the two
     * intent extras.
     */
    private void ExitChildClass() {
        RequestParam param = JsonUtil.params(this);
        param.childId = childInfo.childid;
        param.classId = classInfo.classId;
        JsonStringRequest request = new JsonStringRequest(Request.Method.POST, Config.ExitChildClass, JsonUtil.bodyData(param),
                createExitChildClassReqSuccessListener(), createReqErrorListener());
        request.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QuackVolley.getRequestQueue().add(request);

    }

    private Response.Listener<String> createExitChildClassReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MsgData<FamilyInfo> data = MsgData.fromJson(response);
                if (data.isDataOk()) {
                    // Closes the screen only on a confirmed removal; on failure the user stays
                    // here.
                    finish();
                }
            }
        };
    }

    /**
     * msgData is inherited from BaseActivity; the family_staff menu is inflated only when its
     * user's nickname equals classInfo.username, and returning true shows whatever was inflated,
     * possibly nothing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i("AAA",msgData.data.user.nickname+"++++"+classInfo.username);
        if (msgData.data.user.nickname.equals(classInfo.username)){
            getMenuInflater().inflate(R.menu.family_staff, menu);
        }
        // Inflate the menu; this adds items to the action bar if it is present.

        return true;
    }

    /**
     * The manger item is reported as handled; all other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.manger) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a single-action bottom dialog: with flag true the action dials memberInfo's mobile
     * number, with flag false it requests the child's removal from the class.
     */
    private void showMemberDialog(final boolean flag) {
        View view = LayoutInflater.from(this).inflate(R.layout.date_selecr, null);
        TextView action = (TextView) view.findViewById(R.id.membermobile);

        // The dialog is shown before its window attributes are changed below.
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        View.OnClickListener actionListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.membermobile:

                        if (flag) {

                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + memberInfo.membermobile);
                            intent.setData(data);
                            startActivity(intent);
                        } else {
                            ExitChildClass();
                        }

                        break;
                }
                // Any click on the action closes the dialog, whichever branch ran.
                dialog.dismiss();
            }
        };
        action.setOnClickListener(actionListener);
        if (flag) {
            action.setText("拨打   " + memberInfo.membermobile);
        } else {
            action.setText("从班级里踢出");
        }
        Window window = dialog.getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width below reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // 设置显示位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }
}
