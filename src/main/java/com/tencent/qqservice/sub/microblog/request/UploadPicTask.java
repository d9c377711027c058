/*
 * Runs one picture upload on its own thread and answers the request itself through
 * ServiceMsgNotifier. run builds the target from uploadURL plus the parameters that are present,
 * then sends picData as a fixed-length body. It turns a non-200 code, any exception, or a 200 body
 * into the app's reply.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.utils.ServiceMsgNotifier;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads the request's picData by HTTP POST to its uploadURL, with sid, uin, filter, opType,
 * contentType and ha3 (those given) as query parameters. The server answers 200 with the
 * picture's URL as the body, which goes back to the app as "picURL".
 */
public class UploadPicTask extends Thread {
    /**
     * The query string follows this order; keys missing from the extras are skipped.
     */
    private static final String[] PARAMS = { "sid", "uin", "filter", "opType", "contentType", "ha3" };

    private final UploadPicCommand command;
    private final ToServiceMsg request;

    public UploadPicTask(UploadPicCommand command, ToServiceMsg request) {
        this.command = command;
        this.request = request;
    }

    @Override
    public void run() {
        Bundle extras = request.extraData;
        HttpURLConnection conn = null;
        try {
            String base = extras.getString("uploadURL");
            // an address without a path is posted to "/", also when it goes through a proxy
            StringBuilder url = new StringBuilder(base);
            if (new URL(base).getPath().isEmpty()) {
                int query = base.indexOf('?');
                url.insert(query < 0 ? base.length() : query, '/');
            }
            // Opens a query with '?' unless the base already has one; after the first parameter is
            // added, the separator is always '&'.
            char sep = url.indexOf("?") < 0 ? '?' : '&';
            for (String key : PARAMS) {
                Object value = extras.get(key);
                if (value != null) {
                    // A value of any type is turned to text with toString and URL-encoded as
                    // UTF-8, so a space becomes '+'.
                    url.append(sep).append(key).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
                    sep = '&';
                }
            }
            byte[] picData = extras.getByteArray("picData");
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Sends a Content-Length of picData.length. A missing picData throws here and is
            // answered with 1005 by the catch below.
            conn.setFixedLengthStreamingMode(picData.length);
            OutputStream out = conn.getOutputStream();
            out.write(picData);
            out.close();
            int code = conn.getResponseCode();
            // Any status but 200, other 2xx codes included, fails with the HTTP code itself and
            // the server's status text.
            if (code != HttpURLConnection.HTTP_OK) {
                ServiceMsgNotifier.notifyFailure(request, code, conn.getResponseMessage());
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0;) {
                body.write(buf, 0, n);
            }
            in.close();
            Bundle result = new Bundle();
            // Trimmed so that a trailing newline or space in the body does not end up in the URL.
            result.putString("picURL", body.toString("UTF-8").trim());
            ServiceMsgNotifier.notifySuccess(request, result);
        } catch (Exception e) {
            QLog.e(command.getCommandName(), "upload failed", e);
            // Every exception, from a malformed URL to an I/O error, becomes the single code 1005
            // after it is logged under the command's name.
            ServiceMsgNotifier.notifyResult(request, 1005);
        } finally {
            // Runs on every path, including the early return for a non-200 code.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
