package com.belranix.mentor.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A Volley request that posts the multipart/form-data body of its MultipartEntity and hands back
 * the reply as text. It carries its own body, so it runs on the ordinary request queue.
 */
public class MultipartStringRequest extends Request<String> {
    private final MultipartEntity entity = new MultipartEntity();
    private final Response.Listener<String> listener;

    public MultipartStringRequest(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The body to fill with addStringPart / addBinaryPart before the request is queued.
     */
    public MultipartEntity getMultiPartEntity() {
        return entity;
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType();
    }

    @Override
    public byte[] getBody() {
        return entity.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
