package com.belranix.mentor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belranix.mentor.model.ClassDataList;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.server.MentorServer;
import com.belranix.mentor.ui.photopicker.PhotoPickerActivity;
import com.belranix.mentor.ui.view.EditLayout;
import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in (stubs/server) per JVM, the app pointed at it
 * through the mentor.host setting before Config loads, and helpers that drive screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String TEACHER = "13800000001", PASSWORD = "123456";
    /** A 2x2 PNG. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGPQmtsPRAwQCgAj4gVZjiDHWAAAAABJRU5ErkJggg==");
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    static {
        synchronized (System.class) {
            if (System.getProperty("mentor.host") == null) {
                try {
                    MentorServer server = MentorServer.start(0, Paths.get("stubs/server/seed.json"));
                    System.setProperty("mentor.host", "http://127.0.0.1:" + server.port());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeScreens() {
        SuperToast.cancelAllSuperToasts();
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the screen itself
            }
        }
    }

    /** A fresh phone number, so tests that create users share no state. */
    public static String newPhone() {
        return String.format("137%08d", PHONES.incrementAndGet());
    }

    /** Posts form fields straight to the stand-in, for fixtures the screen under test does not make. */
    public static JsonObject post(String endpoint, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            return send(Config.HOST_URL + endpoint, "application/x-www-form-urlencoded; charset=UTF-8",
                    body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a body of this type straight to a URL of the stand-in; returns its JSON reply. */
    public static JsonObject send(String url, String type, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            return new Gson().fromJson(new String(read(c.getInputStream()), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** All bytes of a stream, which is then closed. */
    public static byte[] read(InputStream stream) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Logs in at the stand-in and stores the reply as LoginActivity does; returns the token. */
    public static String loginAs(String phone, String password) {
        String reply = post("login", "mobile", phone, "password", password).toString();
        MsgData<TokenUser> data = MsgData.fromJson(reply, TokenUser.class);
        SuperApp.setTokenUser(data.data, reply);
        Prefs.putString("token", data.data.token);
        return data.data.token;
    }

    /** Signs a phone up at the stand-in with the SMS code it hands back; returns the token. */
    public static String signUp(String phone, String password) {
        JsonObject sms = post("getsmscode", "mobile", phone, "usertype", "2", "smscodetype", "1").getAsJsonObject("data");
        JsonObject r = post("register", "mobile", phone, "password", password, "usertype", "2",
                "code", sms.get("code").getAsString(), "session", sms.get("session").getAsString());
        assertEquals(r.toString(), 0, r.get("err_code").getAsInt());
        return r.getAsJsonObject("data").get("token").getAsString();
    }

    /** A new teacher with this phone, PASSWORD and name, not logged in on the device; returns the token. */
    public static String newTeacher(String phone, String name) {
        String token = signUp(phone, PASSWORD);
        post("modifyuser", "token", token, "name", name);
        return token;
    }

    /** A new teacher with this name, logged in on the device; returns the token. */
    public static String teacher(String name) {
        String phone = newPhone();
        newTeacher(phone, name);
        return loginAs(phone, PASSWORD);
    }

    /** The user as the stand-in now sees it (the login reply's data.user). */
    public static JsonObject userAt(String phone, String password) {
        return post("login", "mobile", phone, "password", password).getAsJsonObject("data").getAsJsonObject("user");
    }

    /** Creates a class headed by the token's teacher; returns the reply's data (classid, classcode, schoolinfo...). */
    public static JsonObject addClass(String token, String name, String school, String year) {
        return post("AddClass", "token", token, "classname", name, "classyear", year, "classpeoplenumber", "25",
                "schoolname", school).getAsJsonObject("data");
    }

    /** A new class of the seeded school, as the class list hands it to the screens. */
    public static ClassInfo newClass(String token, String name) {
        return new Gson().fromJson(addClass(token, name, "示例幼儿园", "2023"), ClassInfo.class);
    }

    /** The classes of the token's teacher, as the stand-in lists them. */
    public static List<ClassInfo> classes(String token) {
        return MsgData.fromJson(post("GetTeacherClassList", "token", token).toString(), ClassDataList.class).data.classlist;
    }

    /** The seeded class ABC123 seen by its head teacher, who is logged in. */
    public static ClassInfo abc123() {
        return classes(loginAs(TEACHER, PASSWORD)).stream().filter(c -> c.classCode.equals("ABC123")).findFirst().get();
    }

    public static Intent withClass(ClassInfo c) {
        return new Intent().putExtra("ClassInfo", c);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    public <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Back from child to parent (both started by start()): the child's result for request (if any), then parent resumes. */
    public void returnTo(Activity parent, Intent request, Activity child) {
        ActivityController<?> c = controllers.stream().filter(x -> x.get() == parent).findFirst().get();
        c.pause();
        if (request != null) {
            shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        c.resume();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; Volley answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** The next Activity the app started, waiting for a reply from the stand-in if need be. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        idle();
    }

    public static void edit(Activity a, int id, String text) {
        ((EditLayout) a.findViewById(id)).getEditText().setText(text);
    }

    /** Clicks the view that shows this text (buttons wired by android:onClick have no id). */
    public static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).performClick());
        idle();
    }

    /** Answers the photo picker the screen just opened with one PNG from the pictures folder; returns its request code. */
    public static int pickPhoto(Activity a) {
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(a).getNextStartedActivity(); // the same start, so nextStarted() sees what comes after
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picked.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            out.write(PNG);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(png.getPath()))));
        return picker.requestCode;
    }

    /** The list of a page (fragment) of a screen. */
    public static RecyclerView list(FragmentActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Lays a view tree out at a phone's width, tall enough for every row of a list. */
    public static void layout(ViewGroup root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** The row at an adapter position, once the list has it. */
    public static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        waitFor(() -> {
            layout(list);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            return (row[0] = h == null ? null : h.itemView) != null;
        });
        return row[0];
    }

    /** Texts of one view in each row of a list, laid out first. */
    public static List<String> rows(RecyclerView list, int id) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) out.add(text(v));
        }
        return out;
    }

    private static int taps;

    /** A finger tap on the row at an adapter position; taps a second apart, so two on one row are no double tap. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis() + 1000 * ++taps;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Texts of the SuperToasts (ToastUtils) shown or queued since the last cancel, oldest first. */
    public static List<String> toasts() {
        try {
            Method instance = ManagerSuperToast.class.getDeclaredMethod("getInstance");
            instance.setAccessible(true);
            Field queue = ManagerSuperToast.class.getDeclaredField("mQueue");
            queue.setAccessible(true);
            List<String> out = new ArrayList<>();
            for (Object t : (Iterable<?>) queue.get(instance.invoke(null))) out.add(((SuperToast) t).getText().toString());
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
