package com.belranix.mentor.fragment;

import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BaseFragment extends Fragment {

    /**
     * Shared error listener for Volley requests; on failure it calls onReqError.
     */
    public Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onReqError();
            }
        };
    }

    /**
     * Does nothing here; a fragment with a paged list stops its loading indicators and steps its
     * page index back.
     */
    public void onReqError() {
    }

}
