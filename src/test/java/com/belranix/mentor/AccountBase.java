package com.belranix.mentor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.belranix.mentor.ui.view.EditLayout;
import com.belranix.mentor.util.QuackVolley;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fixtures of the account tests: fresh users at the stand-in, a picked photo, and a count of the requests the screens queue. */
public abstract class AccountBase extends AppTest {
    static final AtomicInteger queued = new AtomicInteger(), finished = new AtomicInteger();
    private static boolean counting;

    @Before
    public void countRequests() {
        if (!counting) {
            QuackVolley.getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.incrementAndGet();
            });
            counting = true;
        }
        queued.set(0);
        finished.set(0);
    }

    /** Waits until every request queued so far has been answered and handed to the screen. */
    static void settle() {
        waitFor(() -> finished.get() >= queued.get());
    }

    /** The SMS code the stand-in hands back for this phone (smscodetype 1 sign-up, 2 reset), with its session. */
    static JsonObject smsCode(String phone, int type) {
        return post("getsmscode", "mobile", phone, "usertype", "2", "smscodetype", "" + type).getAsJsonObject("data");
    }

    /** A new signed-up user (no avatar, no name) with this password; returns the phone. */
    static String newUser(String password) {
        String phone = newPhone();
        JsonObject sms = smsCode(phone, 1);
        JsonObject r = post("register", "mobile", phone, "password", password, "usertype", "2",
                "code", sms.get("code").getAsString(), "session", sms.get("session").getAsString());
        assertEquals(r.toString(), 0, r.get("err_code").getAsInt());
        return phone;
    }

    /** The user as the stand-in now sees it (the login reply's data.user). */
    static JsonObject userAt(String phone, String password) {
        return post("login", "mobile", phone, "password", password).getAsJsonObject("data").getAsJsonObject("user");
    }

    static void edit(Activity a, int id, String text) {
        ((EditLayout) a.findViewById(id)).getEditText().setText(text);
    }

    /** Answers the photo picker the screen just opened (request code 22) with one PNG from the pictures folder. */
    static void pickPhoto(Activity a) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("PhotoPickerActivity", picker.intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(22, picker.requestCode);
        shadowOf(a).getNextStartedActivity(); // the same start, so nextStarted() sees what comes after
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File png = new File(dir, "avatar.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getAbsolutePath());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }
}
