package com.belranix.mentor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.server.MentorServer;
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

import java.io.ByteArrayOutputStream;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in (stubs/server) per JVM, the app pointed at it
 * through the mentor.host setting before Config loads, and helpers that drive screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String TEACHER = "13800000001", PASSWORD = "123456";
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
            HttpURLConnection c = (HttpURLConnection) new URL(Config.HOST_URL + endpoint).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            return new Gson().fromJson(bytes.toString("UTF-8"), JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in at the stand-in and stores the reply as LoginActivity does; returns the token. */
    public static String loginAs(String phone, String password) {
        String reply = post("login", "mobile", phone, "password", password).toString();
        MsgData<TokenUser> data = MsgData.fromJson(reply, TokenUser.class);
        SuperApp.setTokenUser(data.data, reply);
        Prefs.putString("token", data.data.token);
        return data.data.token;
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
