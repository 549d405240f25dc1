package com.belranix.mentor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belranix.mentor.model.ClassInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Queue;

import static org.robolectric.Shadows.shadowOf;

/** Fixtures of the class-content tests: own teachers, classes, photos and notices made at the stand-in. */
abstract class ContentFixture extends AppTest {
    /** A 2x2 PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGPQmtsPRAwQCgAj4gVZjiDHWAAAAABJRU5ErkJggg==");
    /** Starts like an ADTS frame, so the stand-in stores it as audio. */
    static final byte[] AAC = {(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 0x01, 0x3f, (byte) 0xfc, 0x21};

    /** A new teacher named {@code name}, logged in (stored as LoginActivity does); returns the token. */
    static String teacher(String name) {
        String phone = newPhone();
        JsonObject sms = post("getsmscode", "mobile", phone, "usertype", "2", "smscodetype", "1").getAsJsonObject("data");
        post("register", "mobile", phone, "password", PASSWORD, "usertype", "2", "code", sms.get("code").getAsString(),
                "session", sms.get("session").getAsString());
        post("modifyuser", "token", loginAs(phone, PASSWORD), "name", name);
        return loginAs(phone, PASSWORD);
    }

    static ClassInfo newClass(String token, String name) {
        JsonObject data = post("AddClass", "token", token, "schoolname", "内容测试园", "classname", name, "classyear", "2024")
                .getAsJsonObject("data");
        return new Gson().fromJson(data, ClassInfo.class);
    }

    /** The seeded class ABC123 seen by its head teacher, who is logged in. */
    static ClassInfo abc123() {
        String token = loginAs(TEACHER, PASSWORD);
        for (com.google.gson.JsonElement e : post("GetTeacherClassList", "token", token).getAsJsonObject("data")
                .getAsJsonArray("classlist")) {
            if (e.getAsJsonObject().get("classcode").getAsString().equals("ABC123"))
                return new Gson().fromJson(e, ClassInfo.class);
        }
        throw new IllegalStateException("no ABC123");
    }

    /** Uploads a file (filetype 2 photo, 3 audio) as the app does, multipart; returns the reply's data (recordid, path). */
    static JsonObject upload(String token, String type, byte[] file) {
        try {
            String b = "----content" + System.nanoTime();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n--" + b
                    + "\r\nContent-Disposition: form-data; name=\"filetype\"\r\n\r\n" + type + "\r\n--" + b
                    + "\r\nContent-Disposition: form-data; name=\"filedata\"; filename=\"f\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(file);
            body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL(Config.upload).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toByteArray());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
            }
            return new Gson().fromJson(reply.toString("UTF-8"), JsonObject.class).getAsJsonObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One photo saved to the class with a description; returns its id. */
    static long photo(String token, ClassInfo c, String desc) {
        long id = upload(token, "2", PNG).get("recordid").getAsLong();
        post("SaveClassPhoto", "token", token, "classid", "" + c.classId, "photoids", "" + id, "photodesc", desc);
        return id;
    }

    /** A PNG file where the photo picker finds photos. */
    static String pickedPng(String name) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File f = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(PNG);
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Texts of the SuperToasts shown or waiting to show. */
    public static List<String> toasts() {
        Object manager = ReflectionHelpers.callStaticMethod(com.github.johnpersano.supertoasts.SuperToast.class.getClassLoader(),
                "com.github.johnpersano.supertoasts.ManagerSuperToast", "getInstance");
        List<String> out = new ArrayList<>();
        for (Object t : (Queue<?>) ReflectionHelpers.getField(manager, "mQueue"))
            out.add(((com.github.johnpersano.supertoasts.SuperToast) t).getText().toString());
        return out;
    }

    /** The next screen of the given kind the app started (skipping pickers and the like started before it). */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return (next[0] = i) != null;
            return false;
        });
        return next[0];
    }

    static String text(Object screenOrRow, int id) {
        return text(screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id)
                : screenOrRow instanceof android.app.Dialog ? ((android.app.Dialog) screenOrRow).findViewById(id) : ((View) screenOrRow).findViewById(id));
    }

    static Intent withClass(com.belranix.mentor.model.ClassInfo c) {
        return new Intent().putExtra("ClassInfo", c);
    }

    /** The list of a page (fragment) of a screen. */
    static RecyclerView list(FragmentActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The row at an adapter position, once the list has it (laid out at a phone's size). */
    static View row(RecyclerView rv, int position) {
        View[] row = new View[1];
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            return (row[0] = h == null ? null : h.itemView) != null;
        });
        return row[0];
    }

    /** Taps the row at an adapter position (down + up), as a finger would. */
    static void tap(RecyclerView rv, int position) {
        View row = row(rv, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
