// Stand-in for the Aliyun OSS v1 SDK's OSSFile: one object to upload. uploadInBackground() PUTs the file
// to <target>/<key> on its own thread, signed by the service's signer, and reports to the callback.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSSFile {
    private final OSSService service;
    private final OSSBucket target;
    private final String objectKey;
    private File file;
    private String contentType;

    public OSSFile(OSSService service, OSSBucket target, String objectKey) {
        this.service = service;
        this.target = target;
        this.objectKey = objectKey;
    }

    public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
        File f = new File(path);
        if (!f.isFile()) {
            throw new FileNotFoundException(path);
        }
        this.file = f;
        this.contentType = contentType;
    }

    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                OSSException error;
                try {
                    error = put(callback);
                } catch (Exception e) {
                    error = new OSSException(objectKey, e.toString(), e, new OSSResponseInfo(-1, "", ""));
                }
                if (error == null) {
                    callback.onSuccess(objectKey);
                } else {
                    callback.onFailure(objectKey, error);
                }
            }
        }).start();
    }

    /** Returns null when the server took the file, else the error its reply gives. */
    OSSException put(SaveCallback callback) throws Exception {
        URL url = new URL(target.baseUrl + "/" + objectKey);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date(service.currentTimeMillis()));
        String token = service.getSecurityToken();
        String ossHeaders = token == null || token.length() == 0 ? "" : "x-oss-security-token:" + token + "\n";

        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(service.getConfig().connectTimeout);
        con.setReadTimeout(service.getConfig().socketTimeout);
        con.setRequestMethod("PUT");
        con.setDoOutput(true);
        int total = (int) file.length();
        con.setFixedLengthStreamingMode(total);
        con.setRequestProperty("Content-Type", contentType);
        con.setRequestProperty("Date", date);
        if (ossHeaders.length() > 0) {
            con.setRequestProperty("x-oss-security-token", token);
        }
        if (service.getSigner() != null) {
            con.setRequestProperty("Authorization",
                    service.getSigner().generateToken("PUT", "", contentType, date, ossHeaders, url.getPath()));
        }
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = con.getOutputStream();
            byte[] buf = new byte[8192];
            int sent = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                sent += n;
                callback.onProgress(objectKey, sent, total);
            }
            out.close();
        } finally {
            in.close();
        }
        int status = con.getResponseCode();
        if (status / 100 == 2) {
            con.disconnect();
            return null;
        }
        // An OSS error reply is XML with <Code> and <RequestId>.
        String body = "";
        InputStream err = con.getErrorStream();
        if (err != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = err.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            err.close();
            body = bytes.toString("UTF-8");
        }
        con.disconnect();
        OSSResponseInfo reply = new OSSResponseInfo(status, element(body, "Code"), element(body, "RequestId"));
        return new OSSException(objectKey, "HTTP " + status + " " + reply.getCode(), null, reply);
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
