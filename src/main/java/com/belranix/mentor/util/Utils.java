package com.belranix.mentor.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belranix.mentor.Config;
import com.belranix.mentor.SuperApp;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens: JSON checks, sizes, dialogs, permissions and files.
 */
public class Utils {

    private Utils() {
    }

    /**
     * True only for a JSON object or array; null, empty, plain words or broken text give false.
     */
    public static boolean isJson(String json) {
        if (TextUtils.isEmpty(json))
            return false;
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() || element.isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * The versionCode of this app; 0 if the package cannot be looked up.
     */
    public static int getApplicationVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Logs a reply, pretty-printed when it is JSON, only while Config.DEBUG is on.
     */
    public static void json(String json) {
        if (!Config.DEBUG)
            return;
        if (isJson(json)) {
            Log.d(SuperApp.TAG, new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(json)));
        } else {
            Log.d(SuperApp.TAG, String.valueOf(json));
        }
    }

    /**
     * PNG bytes of the bitmap; null for a null bitmap.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        if (bm == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows a progress dialog with the message and returns it so the caller can close it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * Recording needs the microphone and external storage (the recording is written there). Asks
     * for whichever is missing and returns false; true once both are granted.
     */
    public static boolean initPermission(Activity activity) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 1);
        return false;
    }

    /**
     * The whole content of a file; null if the path is empty or the file cannot be read.
     */
    public static byte[] getBytes(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        InputStream in = null;
        try {
            in = new FileInputStream(new File(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A new camera file name from the current time, e.g. IMG_20240131_142501.jpg.
     */
    public static String getPhotoFileName() {
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return format.format(new Date()) + ".jpg";
    }
}
