package com.belranix.mentor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.ui.ClassMangerActivity;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Fixtures of the class-management tests: fresh teachers and classes, list rows, sheets. */
public abstract class ManageFixture extends AppTest {

    /** Signs up a fresh teacher by SMS code and names them; returns the token. */
    static String newTeacher(String phone, String nickname) {
        JsonObject sms = post("getsmscode", "mobile", phone, "usertype", "2", "smscodetype", "1").getAsJsonObject("data");
        String token = post("register", "mobile", phone, "password", PASSWORD, "usertype", "2",
                "code", sms.get("code").getAsString(), "session", sms.get("session").getAsString(),
                "deviceid", "123", "devicetype", "1").getAsJsonObject("data").get("token").getAsString();
        post("modifyuser", "token", token, "name", nickname);
        return token;
    }

    /** A new class of the seeded school, as its head's class list hands it to the screens. */
    static ClassInfo newClass(String token, String name) {
        JsonObject reply = post("AddClass", "token", token, "classname", name, "classyear", "2023",
                "classpeoplenumber", "25", "schoolname", "示例幼儿园");
        return MsgData.fromJson(reply.toString(), ClassInfo.class).data;
    }

    /** The teacher with this token asks to join the class by its code (as InputCodeJoinClass does). */
    static void apply(String token, ClassInfo c) {
        post("AddTeacherClass", "token", token, "classcode", c.classCode, "teacherstatus", "0");
    }

    /** The class as the server now tells it to this teacher. */
    static ClassInfo fetch(String token, ClassInfo c) {
        return MsgData.fromJson(post("GetClass", "token", token, "classid", "" + c.classId).toString(), ClassInfo.class).data;
    }

    /** The management page opened from the class card's setting icon, once GetClass has answered. */
    ClassMangerActivity openManager(ClassInfo c) {
        ClassMangerActivity a = start(ClassMangerActivity.class, new Intent().putExtra("ClassInfo", c));
        waitFor(() -> text(a.findViewById(R.id.class_name)).equals(c.className));
        return a;
    }

    /** Texts of one view in each row of a list, laid out first. */
    static List<String> rows(RecyclerView list, int id) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) out.add(text(v));
        }
        return out;
    }

    static void layout(ViewGroup root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static int taps;

    /** A finger tap on the row at this child index. */
    static void tap(RecyclerView list, int index) {
        layout(list);
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Taps a second apart, so two taps on one row are not taken for a double tap.
        long t = SystemClock.uptimeMillis() + 1000 * ++taps;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger tap on the row whose view id shows this text. */
    static void tap(RecyclerView list, int id, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && text(v).equals(text)) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Clicks the view that shows this text (buttons wired by android:onClick have no id). */
    static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).performClick());
        idle();
    }

    /** Taps a button of the bottom sheet now showing. */
    static void sheet(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(id).performClick());
        idle();
    }
}
