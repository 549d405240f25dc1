/*
 * Sends MultiPartRequest uploads itself instead of using HurlStack's own sending. The request's
 * string and file maps are gathered into a MultipartEntity, with each file read fully into memory
 * through Utils.getBytes. The body is then POSTed over the connection that createConnection opens.
 * The reply's status, headers and body stream are wrapped in Volley's HttpResponse, so the queue
 * handles both paths alike. Any other request is passed to the parent stack unchanged.
 */
package com.belranix.mentor.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stack of the upload queue: a request that is a MultiPartRequest is POSTed as
 * multipart/form-data made of its text and file parts; any other request goes out as usual.
 */
public class MultiPartStack extends HurlStack {

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The check is on the runtime class, so MultipartStringRequest, which extends Request
        // directly, also takes the parent path and sends its own body.
        if (!(request instanceof MultiPartRequest))
            return super.executeRequest(request, additionalHeaders);

        MultiPartRequest upload = (MultiPartRequest) request;
        MultipartEntity entity = new MultipartEntity();
        for (Map.Entry<String, String> part : upload.getStringUploads().entrySet()) {
            entity.addStringPart(part.getKey(), part.getValue());
        }
        for (Map.Entry<String, File> part : upload.getFileUploads().entrySet()) {
            // A file that cannot be read gives null from Utils.getBytes, and addBinaryPart writes
            // that as an empty part, so the upload still goes out.
            entity.addBinaryPart(part.getKey(), Utils.getBytes(part.getValue().getPath()));
        }

        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // The request's own headers are added after the extra ones, so on a duplicate name the
        // request's value wins.
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        headers.putAll(request.getHeaders());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Content-Type is set after the header loop, so it replaces any Content-Type from either
        // header map with the one carrying this entity's boundary.
        connection.setRequestProperty("Content-Type", entity.getContentType());
        OutputStream out = connection.getOutputStream();
        try {
            entity.writeTo(out);
        } finally {
            // The body must be fully written and the stream closed before getResponseCode, which
            // waits for the reply.
            out.close();
        }

        int statusCode = connection.getResponseCode();
        // HttpURLConnection reports -1 when the reply is not valid HTTP.
        if (statusCode == -1)
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        List<Header> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // getHeaderFields lists the status line under a null key; it is not a header, so it is
            // skipped.
            if (field.getKey() == null)
                continue;
            for (String value : field.getValue()) {
                responseHeaders.add(new Header(field.getKey(), value));
            }
        }
        // For status 400 or above, getInputStream throws, so the error stream is read instead.
        InputStream content = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // getContentLength is -1 when the reply gives no length.
        return new HttpResponse(statusCode, responseHeaders, connection.getContentLength(), content);
    }
}
