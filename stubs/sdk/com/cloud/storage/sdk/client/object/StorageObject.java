// Stand-in for the Aliyun OSS v1 SDK's OSSFile under its renamed name
// (com.cloud.storage.sdk.client.object.StorageObject): one object to upload. upload() PUTs the file
// to <target>/<key> on its own thread, signed by the service's signer, and reports to the callback.
package com.cloud.storage.sdk.client.object;

import com.a.a.a.a.a.c_2;
import com.a.a.a.a.b.f;
import com.cloud.storage.sdk.client.StorageService;
import com.cloud.storage.sdk.client.model.UploadRecord;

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

public class StorageObject {
    private final StorageService service;
    private final UploadTarget target;
    private final String objectKey;
    private File file;
    private String contentType;

    public StorageObject(StorageService service, UploadTarget target, String objectKey) {
        this.service = service;
        this.target = target;
        this.objectKey = objectKey;
    }

    public void setUploadFile(String path, String contentType) throws FileNotFoundException {
        File f = new File(path);
        if (!f.isFile()) {
            throw new FileNotFoundException(path);
        }
        this.file = f;
        this.contentType = contentType;
    }

    public void upload(final c_2 callback) {
        new Thread(new Runnable() {
            public void run() {
                f error;
                try {
                    error = put(callback);
                } catch (Exception e) {
                    error = new f(objectKey, e.toString(), e, new UploadRecord.Reply(-1, "", ""));
                }
                if (error == null) {
                    callback.a(objectKey);
                } else {
                    callback.a(objectKey, error);
                }
            }
        }).start();
    }

    /** Returns null when the server took the file, else the error its reply gives. */
    f put(c_2 callback) throws Exception {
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
                    service.getSigner().a("PUT", "", contentType, date, ossHeaders, url.getPath()));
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
                callback.a(objectKey, sent, total);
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
        UploadRecord.Reply reply = new UploadRecord.Reply(status, element(body, "Code"), element(body, "RequestId"));
        return new f(objectKey, "HTTP " + status + " " + reply.a(), null, reply);
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
