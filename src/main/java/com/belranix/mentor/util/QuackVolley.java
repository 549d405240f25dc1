/*
 * Holds two process-wide Volley request queues, a default one and one built over MultiPartStack
 * for uploads. initVolley must run before either getter, since each getter throws
 * IllegalStateException while its queue is null; repeated initVolley calls keep the queues already
 * made.
 */
package com.belranix.mentor.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class QuackVolley {

    private QuackVolley() {
        // prevents instantiation
    }

    private static RequestQueue requestQueue;
    private static RequestQueue uploadRequestQueue;

    public static void initVolley(Context context) {
        if (requestQueue == null) {
            // if not initialized, prevents over-writes
            requestQueue = Volley.newRequestQueue(context);
        }
        // Checked apart from requestQueue, so a call still creates whichever queue is missing.
        if (uploadRequestQueue == null) {
            uploadRequestQueue = Volley.newRequestQueue(context, new MultiPartStack());
        }
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static RequestQueue getUploadRequestQueue() {
        if (uploadRequestQueue != null) {
            return uploadRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

}
