/*
 * Toast helpers: showToast displays non-empty text as a medium-duration blue SuperToast with white
 * text, and showError sends a message through it using the context returned by
 * SuperApp.getSuperContext().
 */
package com.belranix.mentor.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.belranix.mentor.SuperApp;
import com.github.johnpersano.supertoasts.SuperToast;

public class ToastUtils {

    public static void showToast(Context context, String content) {
        // Null or empty content shows nothing, since TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(content)) {
            final SuperToast superToast = new SuperToast(context);
            superToast.setText(content);
            superToast.setDuration(SuperToast.Duration.MEDIUM);
            superToast.setBackground(SuperToast.Background.BLUE);
            superToast.setTextColor(Color.WHITE);
            superToast.show();
        }
    }

    public static void showError(String error) {
        showToast(SuperApp.getSuperContext(), error);
    }

    public static void showErrorDialog(String error) {
    }
}
