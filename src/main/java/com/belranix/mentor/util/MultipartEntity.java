package com.belranix.mentor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * A multipart/form-data body built part by part: text fields and file contents. A null value
 * gives an empty part.
 */
public class MultipartEntity {
    private static final String LINE_END = "\r\n";
    private static final String CHARSET = "UTF-8";

    private final String boundary = "----MentorBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void addStringPart(String name, String value) {
        writeText("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
                + "Content-Type: text/plain; charset=" + CHARSET + LINE_END
                + LINE_END
                + (value == null ? "" : value) + LINE_END);
    }

    /**
     * Sent as a file upload: the part has a file name and the content type
     * application/octet-stream.
     */
    public void addBinaryPart(String name, byte[] data) {
        writeText("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name + "\"" + LINE_END
                + "Content-Type: application/octet-stream" + LINE_END
                + "Content-Transfer-Encoding: binary" + LINE_END
                + LINE_END);
        if (data != null)
            out.write(data, 0, data.length);
        writeText(LINE_END);
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * The parts added so far followed by the closing boundary.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            writeTo(body);
        } catch (IOException e) {
            // a ByteArrayOutputStream does not fail
        }
        return body.toByteArray();
    }

    public void writeTo(OutputStream stream) throws IOException {
        out.writeTo(stream);
        stream.write(("--" + boundary + "--" + LINE_END).getBytes(CHARSET));
    }

    private void writeText(String text) {
        try {
            byte[] bytes = text.getBytes(CHARSET);
            out.write(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
