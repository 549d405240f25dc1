package com.belranix.mentor;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.ui.ClassMangerActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** Fixtures of the class-management tests: applying to and reading classes, rows by text, sheets. */
public abstract class ManageFixture extends AppTest {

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
        ClassMangerActivity a = start(ClassMangerActivity.class, withClass(c));
        waitFor(() -> text(a.findViewById(R.id.class_name)).equals(c.className));
        return a;
    }

    /** A finger tap on the row whose view id shows this text. */
    static void tap(RecyclerView list, int id, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && text(v).equals(text)) {
                tap(list, list.getChildAdapterPosition(list.getChildAt(i)));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps a button of the bottom sheet now showing. */
    static void sheet(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(id).performClick());
        idle();
    }
}
