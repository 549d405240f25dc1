package com.belranix.mentor.fragment;

import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BaseFragment extends Fragment {

    /**
     * Shared error listener for Volley requests; it ignores every error, so callers get no
     * callback on failure.
     */
    public Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

}
