package com.belranix.mentor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belranix.mentor.fragment.ClassListFragment;
import com.belranix.mentor.ui.ClassMangerActivity;
import com.belranix.mentor.ui.MainActivity;
import com.google.gson.JsonObject;



/** Shared fixtures of ClassJobsTest and ClassRulesTest: own teachers and classes at the stand-in, toasts, list rows. */
public abstract class ClassFixtures extends AppTest {

    /** A freshly registered teacher with a name, not logged in on the device. */
    static final class Teacher {
        final String phone = newPhone();
        final String token;
        final long id;

        Teacher(String name) {
            JsonObject sms = post("getsmscode", "mobile", phone, "usertype", "2", "smscodetype", "1").getAsJsonObject("data");
            post("register", "mobile", phone, "password", PASSWORD, "usertype", "2", "devicetype", "1",
                    "code", sms.get("code").getAsString(), "session", sms.get("session").getAsString());
            JsonObject data = post("login", "mobile", phone, "password", PASSWORD).getAsJsonObject("data");
            token = data.get("token").getAsString();
            id = data.getAsJsonObject("user").get("userid").getAsLong();
            call("modifyuser", "name", name);
        }

        JsonObject call(String endpoint, String... fields) {
            String[] all = new String[fields.length + 2];
            all[0] = "token";
            all[1] = token;
            System.arraycopy(fields, 0, all, 2, fields.length);
            return post(endpoint, all);
        }

        /** Creates a class headed by this teacher; returns the class (classid, classcode, schoolinfo...). */
        JsonObject newClass(String name, String school) {
            return call("AddClass", "classname", name, "classyear", "2025", "classpeoplenumber", "20",
                    "schoolname", school).getAsJsonObject("data");
        }

        /** This teacher's own relation to a class: the teacherstatus field, or -1 when not in it. */
        int statusIn(String classCode) {
            for (com.google.gson.JsonElement e : call("GetTeacherClassList").getAsJsonObject("data").getAsJsonArray("classlist")) {
                if (e.getAsJsonObject().get("classcode").getAsString().equals(classCode)) {
                    return e.getAsJsonObject().get("teacherstatus").getAsInt();
                }
            }
            return -1;
        }

        void logIn() {
            loginAs(phone, PASSWORD);
        }
    }

    /** A school name no other test uses, so its code lists only this test's classes. */
    static String newSchool() {
        return "学校" + newPhone();
    }

    static void waitForToast(String text) {
        waitFor(() -> toasts().contains(text));
    }

    /** The class list's RecyclerView on the home screen. */
    static RecyclerView classList(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassListFragment) return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no class list");
    }

    /** The row view at an adapter position of a list (laid out on demand). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view showing this text, e.g. a button bound by android:onClick. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text(root).equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Opens the class management page of this teacher's newest class as the class list does (设置). */
    ClassMangerActivity manage() {
        MainActivity main = start(MainActivity.class);
        RecyclerView list = classList(main);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        row(list, 1).findViewById(R.id.tsetting).performClick();
        ClassMangerActivity manager = start(ClassMangerActivity.class, nextStarted(main));
        waitFor(() -> text(manager.findViewById(R.id.bar_title)).equals("班级管理"));
        return manager;
    }

    /** Waits until a list holds this many rows, header included. */
    static void waitForRows(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }
}
