/*
 * Wraps an OkHttpClient to send blocking GET and POST requests for the analytics client. post2 can
 * compress the request body with gzip or deflate and marks it with Content-Encoding and an
 * x-htsc-abtest-enc header. It buffers the compressed bytes so a fixed Content-Length is sent,
 * then wraps the reply body to decompress it according to the reply's headers. setCertificates
 * rebuilds the client with an SSL socket factory and the UnSafeHostnameVerifier hostname check.
 * The trust manager it installs tries the platform trust store first and falls back to the
 * supplied certificates. Because the client field is replaced rather than modified,
 * setCertificates must run before the requests that rely on it.
 */
package com.zalrevo.android.analytics.network;

import android.net.Uri;
import android.text.TextUtils;

import com.zalrevo.android.analytics.configs.SDKConfig;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.DeflaterSink;
import okio.GzipSink;
import okio.GzipSource;
import okio.InflaterSource;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OkHttpHelper {
    /**
     * Media type used for every JSON body sent by this helper and by HTSCAnalyticsClient.
     */
    public static final MediaType JSONMediaType = MediaType.parse("application/json; charset=utf-8");


    /**
     * Replaced by setCertificates with a rebuilt client; each request reads the field at call
     * time.
     */
    private OkHttpClient mOkHttpClient;

    // Constructor
    public OkHttpHelper() {
        this(null);
    }

    /**
     * A null argument gets a default client from new OkHttpClient.Builder().build().
     */
    public OkHttpHelper(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder().build();
        } else {
            mOkHttpClient = okHttpClient;
        }
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Blocking call whose status code is not checked; ResponseBody.string() reads the whole body
     * and closes it.
     */
    public String getString(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = mOkHttpClient.newCall(request).execute();
        return response.body().string();
    }

    String postJson(String url, String json) throws IOException {
        return post(url, JSONMediaType, json);
    }

    /**
     * Same contract as getString: the body text is returned for any status code and the body is
     * closed by string().
     */
    String post(String url, MediaType type, String content) throws IOException {
        RequestBody body = RequestBody.create(type, content);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = mOkHttpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * szEnc is matched case-insensitively. Null, empty or "plain" send the body unchanged with
     * marker plain; "gzip" gzips with v3; "deflate" deflates with v2; "protobuf" gzips with v1.
     * Any other value sends the body unchanged with no marker header. The caller must close the
     * returned response or its body.
     */
    public Response post2(String url, MediaType type, String content, String szEnc) throws IOException {
        RequestBody rawBody = RequestBody.create(type, content);

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        RequestBody body = rawBody;
        if (rawBody != null) {
            if (TextUtils.isEmpty(szEnc) || szEnc.equalsIgnoreCase("plain")) {
                requestBuilder = requestBuilder.header("x-htsc-abtest-enc", "plain");
            } else if (szEnc.equalsIgnoreCase("gzip")) {
                body = gzip(rawBody);
                // A gzip body reports length -1, which makes OkHttp send it chunked; buffering it
                // first gives a fixed Content-Length.
                body = forceContentLength(body);
                requestBuilder = requestBuilder.header("Content-Encoding", "gzip")
                        .header("x-htsc-abtest-enc", "v3");
            } else if (rawBody != null && szEnc.equalsIgnoreCase("deflate")) {
                body = deflate(rawBody);
                body = forceContentLength(body);
                requestBuilder = requestBuilder.header("Content-Encoding", "deflate")
                        .header("x-htsc-abtest-enc", "v2");
            } else if (rawBody != null && szEnc.equalsIgnoreCase("protobuf")) {
                body = gzip(rawBody);
                body = forceContentLength(body);
                requestBuilder = requestBuilder.header("Content-Encoding", "gzip")
                        .header("x-htsc-abtest-enc", "v1");
            }
        }
        Request request = requestBuilder.post(body).build();
        Response rawResponse = mOkHttpClient.newCall(request).execute();
        // The default "" means the checks below never see null when a header is missing.
        String szResHeaderContentEncoding = rawResponse.header("Content-Encoding", "");
        String szResHeaderABTestEnc = rawResponse.header("x-htsc-abtest-enc", "");
        Response unZippedResponse = rawResponse;
        ResponseBody rawBody2 = rawResponse.body();
        if (rawBody2 != null) {
            boolean bUnzip = false;
            ResponseBody body2 = rawBody2;
            // Branches are tried in order, and either header can select one. For example,
            // Content-Encoding gzip with x-htsc-abtest-enc plain matches the first branch, so the
            // body is left as is.
            if ("plain".equalsIgnoreCase(szResHeaderContentEncoding) || "plain".equalsIgnoreCase(szResHeaderABTestEnc)) {
                // 明文
            } else if ("gzip".equalsIgnoreCase(szResHeaderContentEncoding) || "v3".equalsIgnoreCase(szResHeaderABTestEnc)) {
                // v3算法
                body2 = ungzip(rawBody2);
                bUnzip = true;
            } else if ("deflate".equalsIgnoreCase(szResHeaderContentEncoding) || "v2".equalsIgnoreCase(szResHeaderABTestEnc)) {
                // v2算法
                body2 = inflate(rawBody2);
                bUnzip = true;
            } else if ("protobuf".equalsIgnoreCase(szResHeaderContentEncoding) || "v1".equalsIgnoreCase(szResHeaderABTestEnc)) {
                //todo:待完成protobuf的加工代码
            }
            // 是否需要替换Response中的body
            if (bUnzip == true) {
                // A new Response is built only when a decoder wrapped the body; headers, including
                // Content-Encoding, are copied unchanged from the raw response.
                unZippedResponse = rawResponse.newBuilder().body(body2).build();
            }
        }
        return unZippedResponse;
    }

    /**
     * Runs the wrapped body, including any compressor, once into an in-memory Buffer at
     * construction. contentLength then reports the exact byte count. writeTo writes a snapshot, so
     * the body can be written again, for example on a retry, without draining the buffer.
     */
    public RequestBody forceContentLength(final RequestBody requestBody) throws IOException {
        final Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(buffer.snapshot());
            }
        };
    }

    /**
     * Streams the gzip output as it is written. Closing gzipSink is needed to emit the gzip
     * trailer, and it also closes the sink passed in, which in post2 is the Buffer from
     * forceContentLength.
     */
    public RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1; // 无法提前获知压缩后的数据大小
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
        };
    }

    /**
     * Decompresses lazily as the caller reads source(); GzipSource checks the gzip header and
     * trailer and throws an IOException on malformed data.
     */
    public ResponseBody ungzip(final ResponseBody body) {
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1; // 无法提前获知解压缩后的数据大小
            }

            @Override
            public BufferedSource source() {
                return Okio.buffer(new GzipSource(body.source()));
            }
        };
    }

    /**
     * A default Deflater produces a zlib-wrapped stream, matching the default Inflater used by
     * inflate. As in gzip, the close call finishes the compressed stream.
     */
    public RequestBody deflate(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1; // 无法提前获知压缩后的数据大小
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink defSink = Okio.buffer(new DeflaterSink(sink, new Deflater()));
                body.writeTo(defSink);
                defSink.close();
            }
        };
    }

    /**
     * The default Inflater expects the zlib header, so a raw headerless deflate reply would fail
     * to decode.
     */
    public ResponseBody inflate(final ResponseBody body) {
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1; // 无法提前获知解压缩后的数据大小
            }

            @Override
            public BufferedSource source() {
                return Okio.buffer(new InflaterSource(body.source(), new Inflater()));
            }
        };
    }

    /**
     * Passes no client key store, so prepareKeyManager returns null and the handshake presents no
     * client certificate.
     */
    public void setCertificates(InputStream... certificates) {
        setCertificates(certificates, null, null);
    }

    public void setCertificates(InputStream[] certificates, InputStream bksFile, String password) {
        // newBuilder keeps the existing client's other settings and changes only TLS and hostname
        // checks; the old client is dropped by replacing the field.
        mOkHttpClient = getOkHttpClient().newBuilder()
                .sslSocketFactory(getSslSocketFactory(certificates, bksFile, password))
                .hostnameVerifier(new UnSafeHostnameVerifier())
                .build();
    }

    /**
     * If prepareTrustManager returns null, null is passed to SSLContext.init, so the platform
     * default trust is used. Checked exceptions, including those from the MyTrustManager
     * constructor, are rethrown as AssertionError.
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile,
                                                       String password) {
        try {
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 没有可用证书时使用系统默认的信任管理器
            TrustManager[] contextTrustManagers = null;
            if (trustManagers != null) {
                contextTrustManagers = new TrustManager[]{new MyTrustManager(chooseTrustManager(trustManagers))};
            }
            sslContext.init(keyManagers, contextTrustManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            return sslSocketFactory;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Parses each stream as an X.509 certificate into an empty key store of the default type. A
     * null or empty array, or any failure, returns null, which makes getSslSocketFactory fall back
     * to platform trust.
     */
    private static TrustManager[] prepareTrustManager(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the stream's position: the first certificate is stored as "0", the
                // second as "1".
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes every non-null stream even if parsing stopped partway; streams already closed
            // in the loop are closed again, and IOExceptions from close are ignored.
            for (InputStream certificate : certificates) {
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Loads a client key store in BKS format and uses the same password for the store and its
     * keys. A missing stream or password, or any failure, returns null, so no client certificate
     * is offered.
     */
    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the first X509TrustManager in the array, or null if there is none.
     */
    static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * For server chains, the platform default trust store is tried first. Only when it throws a
     * CertificateException is the chain checked against the certificates loaded from the streams.
     * That second check's exception propagates, so the handshake fails when neither accepts the
     * chain.
     */
    static class MyTrustManager implements X509TrustManager {
        private X509TrustManager defaultTrustManager;
        private X509TrustManager localTrustManager;

        public MyTrustManager(X509TrustManager localTrustManager) throws KeyStoreException,
                NoSuchAlgorithmException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore loads the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            defaultTrustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
            this.localTrustManager = localTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                localTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    class UnSafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            String domain = hostname;
            if (!TextUtils.isEmpty(hostname) && hostname.equals(Uri.parse(SDKConfig.getInstance().getApiUrl()).getHost())) {
                domain = "ABTest";
            }
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(domain, session);
        }
    }
}
