package com.belranix.mentor;

import android.support.v7.widget.RecyclerView;

import com.belranix.mentor.fragment.ClassListFragment;
import com.belranix.mentor.ui.ClassMangerActivity;
import com.belranix.mentor.ui.MainActivity;
import com.google.gson.JsonObject;

/** Shared fixtures of ClassJobsTest and ClassRulesTest: own teachers and classes at the stand-in, toasts, list rows. */
public abstract class ClassFixtures extends AppTest {

    /** A freshly registered teacher with a name, not logged in on the device. */
    static final class Teacher {
        final String phone = newPhone(), token;
        final long id;

        Teacher(String name) {
            token = newTeacher(phone, name);
            id = userAt(phone, PASSWORD).get("userid").getAsLong();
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
            return addClass(token, name, school, "2025");
        }

        /** This teacher's own relation to a class: the teacherstatus field, or -1 when not in it. */
        int statusIn(String classCode) {
            return classes(token).stream().filter(c -> c.classCode.equals(classCode)).mapToInt(c -> c.teacherstatus)
                    .findFirst().orElse(-1);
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

    /** The home screen that manage() opened the management page from. */
    MainActivity home;

    /** Opens the class management page of this teacher's newest class as the class list does (设置). */
    ClassMangerActivity manage() {
        MainActivity main = home = start(MainActivity.class);
        RecyclerView list = list(main, ClassListFragment.class);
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
