package com.belranix.mentor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belranix.mentor.model.ClassInfo;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Fixtures of the class-content tests: photos and notices made at the stand-in. */
abstract class ContentFixture extends AppTest {
    /** Starts like an ADTS frame, so the stand-in stores it as audio. */
    static final byte[] AAC = {(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 0x01, 0x3f, (byte) 0xfc, 0x21};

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
            return send(Config.upload, "multipart/form-data; boundary=" + b, body.toByteArray()).getAsJsonObject("data");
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
}
