/*
 * A Volley request that posts a JSON string body and hands the reply back undecoded. JsonRequest
 * supplies the body bytes and content type. This class only turns the reply bytes into a String
 * for the listener, so any parsing is left to the caller.
 */
package com.belranix.mentor.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

/**
 * Sends a JSON body (application/json; charset=utf-8) and hands back the reply as plain text.
 */
public class JsonStringRequest extends JsonRequest<String> {

    public JsonStringRequest(int method, String url, String jsonBody,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonBody, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header and falls back to
            // PROTOCOL_CHARSET when the header names none.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // The parsed cache headers let Volley's cache store and reuse the entry.
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes a ParseError, which goes to the error listener.
            return Response.error(new ParseError(e));
        }
    }
}
