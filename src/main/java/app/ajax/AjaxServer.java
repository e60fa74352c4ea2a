/*
 * Runs a local HTTP front end. Requests whose Host matches this device go either to a registered
 * handler, looked up by lowercased path, or to static files under rootDir. Requests for any other
 * host are forwarded through Apache HttpClient, and the upstream reply is copied back. Static
 * lookup tries the lowercased path plus ".d" first, then the plain path; if both miss, the ".d"
 * file is downloaded through fileEngine while the request waits. Handlers share the params map
 * through storeParams and readParamsJson. loadCrcMap sends a path=CRC listing of the local ".d"
 * files to fileEngine.
 */
package app.ajax;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tztEncrypt;

import app.ajax.core.ResponseData;
import app.ajax.core.SocketLink;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AjaxServer extends HttpServer {

    /**
     * Maps a request path to its RequestHandler. route() looks paths up after lowercasing them, so
     * a key added with uppercase letters is never matched.
     */
    private Map routes;

    /**
     * Replaced together with fileEngine by setEngines.
     */
    SocketLink ajaxEngine;
    /**
     * Carries both the CRC listing request and the downloads of static files that are missing
     * locally.
     */
    private SocketLink fileEngine;
    /**
     * Static, so its value is shared by every server instance. When it is above zero, serveStatic
     * rewrites /skin/ paths to a numbered skin folder and marks the reply as not cacheable.
     */
    static private int skinIndex = 0;
    /**
     * Seconds sent in Cache-Control max-age for cacheable replies: "1800" (60 * 30) when bound to
     * loopback, otherwise "0".
     */
    private String maxAge;
    /**
     * Static and fetched from the first Context given to a constructor; every later instance
     * reuses it in getProxyHost.
     */
    private static ConnectivityManager connectivityManager;

    /**
     * Key/value store that outlives single requests. storeParams writes request values into it,
     * and readParamsJson reads them back by the same key, which is case-sensitive here.
     */
    protected Map params = new HashMap();
    /**
     * When this is null or empty, notFound builds its own HTML page instead.
     */
    private String notFoundPage;
    /**
     * Base directory for static files, the ".file" entries of saveFile/readFile, and CrcMap.dat.
     */
    private final File rootDir;
    /**
     * Tried in list order by findIndexFile.
     */
    private final static List indexFileNames = new IndexFileNames();
    /**
     * Keyed by lowercase extension without the dot, as getMimeType looks it up.
     */
    private final static Map mimeTypes = new MimeTypeMap();


    /**
     * Constructs an HTTP server on given port.
     */
    public AjaxServer(Context context, SocketLink ajaxEngine, SocketLink fileEngine, int portNo, File rootDir, boolean localOnly) {
        super(context, localOnly ? "127.0.0.1" : null, portNo);

        routes = new HashMap();
        this.rootDir = rootDir;
        this.ajaxEngine = ajaxEngine;
        this.fileEngine = fileEngine;
        // For example, localOnly true gives "1800", so a browser may reuse cacheable files for
        // thirty minutes.
        this.maxAge = (localOnly) ? Integer.toString(60 * 30) : "0";

        // mkdir creates only the last path level, so the parent of rootDir must already exist for
        // this to succeed.
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        // Only the first Context is used, because the manager is cached statically.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // All six paths are lowercase to match route()'s lowercased lookup. A later addRoute with
        // the same path replaces the handler here, since HashMap.put overwrites.
        addRoute("/reqxml", new ActionHandler(this));
        addRoute("/reqsavemap", new ListJsonHandler(this));
        addRoute("/reqreadmap", new JsonHandler(this));
        addRoute("/reqsavefile", new ParamJsonHandler(this));
        addRoute("/reqreadfile", new FileContentHandler(this));
        addRoute("/reqloadfile", new FileOrUrlHandler(this));
    }


    /**
     * A repeated uri replaces the earlier handler. The uri must be lowercase, or route() will
     * never find it.
     */
    public final void addRoute(String uri, RequestHandler handler) {
        routes.put(uri, handler);
    }

    //CrcMap
    public final void refreshCrcMap() {
        // Only forwards sync=true to the callback. An existing CrcMap.dat is still reused, because
        // loadCrcMap rescans only when that file cannot be read.
        loadCrcMap(true);
    }

    /**
     * Reads CrcMap.dat from the root, or builds and stores it when readBytes gives null. The
     * listing is then sent to fileEngine as the GRID parameter, and FileUpdateCallback handles the
     * reply.
     */
    public final void loadCrcMap(boolean sync) {
        final String mapFilename = getRootPath() + "/CrcMap.dat";
        byte[] prev_grid = FileUtil.readBytes(mapFilename);

        if (prev_grid == null) {
            final StringBuffer sb = new StringBuffer();
            // Produces one "relative/path=crc\r\n" line for each non-hidden ".d" file anywhere
            // under the root.
            appendCrcEntries(this.getRootDir(), ".d", sb);
            prev_grid = sb.toString().getBytes();
            FileUtil.writeBytes(mapFilename, prev_grid);
        }
        // An empty stored file, or a scan that finds no ".d" files, sends nothing at all.
        if (prev_grid != null && prev_grid.length > 0) {
            app.ajax.core.HttpRequest req = new app.ajax.core.HttpRequest(fileEngine, 3010, new FileUpdateCallback(this, sync));
            req.putParam("GRID", prev_grid);
            // Set to true whatever the sync argument is; that argument only reaches
            // FileUpdateCallback.
            req.sync = true;
            req.send();
        }
    }

    /**
     * Walks dir depth-first, appending an entry for each file whose name ends with fileExt. Names
     * starting with "." are skipped, which also keeps hidden directories out of the walk. A file
     * that cannot be read is left out silently.
     */
    private void appendCrcEntries(File dir, String fileExt, StringBuffer sb) {
        File files[] = dir.listFiles();

        if (files != null) for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                appendCrcEntries(file, fileExt, sb);
            } else {
                if (file.getName().endsWith(fileExt)) {
                    RandomAccessFile raf = null;
                    try {
                        raf = new RandomAccessFile(file, "r");
                        byte crcbuf[] = new byte[4];
                        // the CRC is stored in the last 4 bytes of the file
                        raf.skipBytes((int) raf.length() - 4);
                        raf.read(crcbuf);
                        // The mask keeps the low 32 bits as a non-negative long, so an int of -1
                        // is written as 4294967295.
                        long crc = SocketLink.bytesToInt(crcbuf, 0, 4) & 0xFFFFFFFFL;
                        String filename = file.getAbsolutePath();

                        // Turns the absolute path into one relative to the root. For root
                        // "/data/www", the file "/data/www/js/a.js.d" becomes "/js/a.js.d".
                        String rootDir = getRootPath();
                        int idx = filename.indexOf(rootDir);
                        idx += rootDir.length();
                        if (idx > 0) filename = filename.substring(idx, filename.length());
                        sb.append(filename + "=" + crc + "\r\n");
                        raf.close();
                    } catch (Exception ex) {
                    } finally {
                        if (raf != null) try {
                            raf.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            }
        }
    }
    //CrcMap

    //params to json format
    public String readParamsJson(RequestParams entity) {
        // Builds a JSON object with one uppercased key per request parameter. Each value comes
        // from the shared params map rather than from the request. For example, a request key
        // "name" with "abc" stored earlier gives {"NAME":"abc"}, and an unknown key gives "".
        Set keys = entity.keys();

        JSONObject jdata = new JSONObject();
        for (Object _key : keys) {
            String key = (String) _key;
            String val = (String) params.get(key);
            if (val == null) val = "";
            try {
                // A failing put is skipped, so that key is missing from the output.
                jdata.put(key.toUpperCase(Locale.CHINA), val);
            } catch (Exception ex) {
            }
        }
        return jdata.toString();
    }

    /**
     * Copies every request parameter into the shared params map, overwriting earlier values under
     * the same key. The reply only echoes the request's error number as ERRORNO.
     */
    public String storeParams(RequestParams entity) {
        Set keys = entity.keys();
        JSONObject jdata = new JSONObject();

        for (Object _key : keys) {
            String key = (String) _key;
            String val = entity.get(key);

            if (params.containsKey(key)) params.remove(key);
            params.put(key, val);
        }
        try {
            jdata.put("ERRORNO", entity.getErrorNo());
        } catch (Exception ex) {
        }
        return jdata.toString();
    }

    /**
     * Writes data, after tztEncrypt.c, to <filename>.file under the root. Returns {"ERRORNO":0} on
     * success, or -1 plus an ERRORMESSAGE when the name is empty or any write step throws.
     */
    String saveFile(RequestParams entity, String data) {
        int errorNo = 0;
        JSONObject jdata = new JSONObject();

        try {
            String filename = entity.get("filename");
            Log.e("filename", String.valueOf(filename));
            if (filename != null && filename.length() > 0) try {

                // fileInRoot throws for names that escape the root. The catch below turns that
                // into the -1 reply.
                File file = fileInRoot(filename + ".file");
                OutputStream out = new FileOutputStream(file);

                try {
                    // getBytes uses the platform default charset, and readFile decodes with the
                    // same default, so both must run under the same default to round-trip text.
                    out.write(tztEncrypt.c(data.getBytes()));
                } finally {
                    out.close();
                }
                // Internal success flag only; it is turned into ERRORNO 0 below.
                errorNo = 1;
            } catch (Exception ex) {
            }
            jdata.put("ERRORNO", (errorNo == 0) ? -1 : 0);
            if (errorNo == 0) jdata.put("ERRORMESSAGE", "保存文件失败!");
        } catch (Exception ex) {
        }
        return jdata.toString();
    }

    /**
     * Returns the decoded content of <filename>.file, or "" for an empty name, a missing or empty
     * file, a path outside the root, or any read error.
     */
    String readFile(RequestParams entity) {
        String filename = entity.get("filename");
        String data = "";

        if (filename != null && filename.length() > 0) {
            try {
                File file = fileInRoot(filename + ".file");
                // A missing file reports length 0, so it falls through to the empty result without
                // opening a stream.
                int size = (int) file.length();


                if (size > 0) {
                    InputStream in = new FileInputStream(file);
                    byte buf[] = new byte[size];

                    try {
                        // readFully demands exactly size bytes; a short read throws and the method
                        // returns "".
                        new DataInputStream(in).readFully(buf);
                        data = new String(tztEncrypt.c(buf));
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception ex) {
                data = "";
            }
        } else {
            data = "";
        }
        return data;
    }

    //属性
    public File getRootDir() {
        return rootDir;
    }

    private String getRootPath() {
        return rootDir.getAbsolutePath();
    }

    /**
     * Resolves name under the root and rejects it when its canonical path leaves the root. For
     * root /r, "../x.file" resolves to /x.file and throws. Adding the separator first stops a
     * sibling such as /r2/x from passing the prefix test.
     */
    private File fileInRoot(String name) throws IOException {
        String base = getRootDir().getCanonicalPath();
        if (!base.endsWith(File.separator)) base += File.separator;
        File file = new File(getRootDir(), name);
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("File outside root directory: " + name);
        }
        return file;
    }

    //帮助函数
    private String rewrite(String uri) {
        // The tokenizer also returns its delimiters. Slashes are kept, spaces become %20, and
        // other segments are URL-encoded, since URLEncoder alone would turn a space into "+". For
        // example, "/my dir/a+b" becomes "/my%20dir/a%2Bb".
        StringTokenizer st = new StringTokenizer(uri, "/ ", true);
        String res = "";

        while (st.hasMoreTokens()) {
            String mark = st.nextToken();
            if (mark.equals("/")) res += "/";
            else if (mark.equals(" ")) res += "%20";
            else try {
                res += URLEncoder.encode(mark, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
            }
        }
        return res;
    }

    private String buildBaseUrl(String host) {
        return "http://" + host + ":" + port;
    }

    /**
     * True for "localhost" or for a literal address assigned to any network interface. Other host
     * names are compared as text and never resolved.
     */
    private static boolean isLocalAddress(String host) {
        if (host.equalsIgnoreCase("localhost")) return true;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (host.equals(inetAddress.getHostAddress().toString())) {
                        return true;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return false;
    }

    //请求响应
    @Override
    public HttpResponse2 route(HttpRequest req, String url, HttpMethod method,
                               RequestParams header, RequestParams entity, Map files) {
        String host = header.get("host");
        int idx = host.indexOf(':');
        if (idx >= 0) host = host.substring(0, idx);

        if (host != null && isLocalAddress(host)) {
            if (url.startsWith(buildBaseUrl(host))) url = url.substring(buildBaseUrl(host).length(), url.length());
            // Placeholder values are swapped before any handler or static lookup sees the
            // parameters.
            replacePlaceholders(entity);

            if (url.equals("/reqxml")) {
                //解析reqxml中的“action”，如果是20106，就加载另一个非压缩传输的版本
                if (entity.getInt("action", -1) == 20106) {
                    url = "/reqbinary";
                }
            }

            // The lookup uses the lowercased path, while the handler and serveStatic receive the
            // URL in its original case.
            RequestHandler route = (RequestHandler) routes.get(url.toLowerCase(Locale.CHINA));
            if (route != null) return route.handle(req, entity, header, url);
            else return serveStatic(req, entity, header, url);
        } else {
            // Any other host is forwarded upstream with the raw query string and body.
            return proxyRequest(url, method, header, entity, req.getQueryString(), req.getBody());
        }
    }

    /**
     * Forwards one request upstream and copies back the status, body and headers. Redirects are
     * not followed, so 3xx replies and their Location header reach the client unchanged.
     */
    HttpResponse2 proxyRequest(String url, HttpMethod method, RequestParams header, RequestParams entity, String queryString, String body) {
        String host = header.get("host");
        String proxyHost = null;
        HttpResponse2 response = null;

        if (!url.startsWith("http://")) url = "http://" + host + url;
        HttpClient client = new DefaultHttpClient();

        client.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, false);
        client.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS, false);

        proxyHost = getProxyHost();
        if (proxyHost != null && proxyHost.length() > 0) {
            // The proxy from getProxyHost is always contacted on port 80.
            HttpHost proxy = new HttpHost(proxyHost, 80);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        if (queryString != null && queryString.length() > 0) {
            url = url + "?" + queryString;
        }
        try {
            HttpUriRequest request;
            // Every method other than GET is sent as a POST, carrying the body as UTF-8 when there
            // is one.
            if (method == HttpMethod.GET) {
                request = new HttpGet(url);
            } else {
                request = new HttpPost(url);

                //request body
                if (body != null && body.length() > 0) {
                    ((HttpPost) request).setEntity(new StringEntity(body, HTTP.UTF_8));
                }
            }
            // Request headers are copied except Content-Length, which HttpClient derives from the
            // entity, and Proxy-Connection and Host, which come from the target URL. realKey
            // restores each header's original spelling.
            for (Object _key : header.keys()) {
                String key = (String) _key;
                if (!key.equalsIgnoreCase("Content-Length")
                        && !key.equalsIgnoreCase("Proxy-Connection")
                        && !key.equalsIgnoreCase("Host")) {
                    request.setHeader(header.realKey(key), header.get(key));
                }
            }
            request.setHeader("Connection", "close");
            HttpResponse httpResponse = client.execute(request);

            // A status code that HttpStatus does not know is reported to the client as 200.
            HttpStatus status = HttpStatus.fromCode(httpResponse.getStatusLine().getStatusCode());
            if (status == null) {
                status = HttpStatus.OK;
            }
            if (httpResponse.getEntity() != null) {
                InputStream streamEntity = httpResponse.getEntity().getContent();
                // getContentLength gives -1 when the length is unknown, so such bodies take the
                // buffered branch.
                int contentLength = (int) httpResponse.getEntity().getContentLength();
                // Bodies over 32768 bytes are streamed chunked. Smaller or unknown-length bodies
                // are read fully into memory first.
                if (contentLength > 32768) {
                    response = new HttpResponse2(status, null, streamEntity);
                    response.setChunked(true);
                } else {
                    // A length of 1000 gives a 1000-byte buffer; a length of -1, or anything from
                    // 4096 to 32768, uses 4096.
                    int bufSize = (contentLength > 0 && contentLength < 4096) ? contentLength : 4096;
                    byte[] buffer = new byte[bufSize];
                    int rc = 0;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while ((rc = streamEntity.read(buffer)) != -1) {
                        baos.write(buffer, 0, rc);
                    }
                    streamEntity.close();
                    streamEntity = new ByteArrayInputStream(baos.toByteArray());
                    response = new HttpResponse2(status, null, streamEntity);
                }
            } else {
                response = new HttpResponse2(status, null, "");
            }
            // Transfer-Encoding, Content-Length and Connection are left out because the body is
            // re-framed by this server.
            Header[] headers = httpResponse.getAllHeaders();

            for (int i = 0; i < headers.length; i++) {
                if (!headers[i].getName().equalsIgnoreCase("Transfer-Encoding")
                        && !headers[i].getName().equalsIgnoreCase("Content-Length")
                        && !headers[i].getName().equalsIgnoreCase("Connection"))
                    response.addHeader(headers[i].getName(), headers[i].getValue());
            }
        } catch (Exception ex) {
            // Any failure, including connect errors, becomes a 500 reply carrying the exception
            // message.
            response = new HttpResponse2(HttpStatus.INTERNAL_ERROR, "text/plain; charset=utf-8", ex.getMessage());
        }
        return response;
    }

    /**
     * Maps a path to a file under the root. The order is: the lowercased path plus ".d", then the
     * path as given (redirect, index file, listing or file), then a download of the ".d" version.
     */
    HttpResponse2 serveStatic(HttpRequest req, RequestParams entity, RequestParams header, String uri) {
        HttpResponse2 response = null;
        boolean cacheable = true;

        uri = uri.trim().replace(File.separatorChar, '/');
        Log.e("AjaxFiles", uri);
        // With skin index 3, "/skin/a.css" becomes "/skin03/a.css". Such replies are sent no-cache
        // because the index can differ between requests.
        if (uri.indexOf("/skin/") >= 0&&getSkinIndex()>0) {
            uri = uri.replace("/skin/", "/skin" + String.format("%02d", getSkinIndex()) + "/");
            cacheable = false;
        }

        // Only absolute paths without "../" are looked up; all others get 403.
        if (uri.startsWith("/") && !uri.contains("../")) {
            File root = getRootDir();
            // For example, "/Index.html" is first tried as "index.html.d" under the root.
            File tested = new File(root, uri.toLowerCase(Locale.CHINA) + ".d");
            if (!tested.exists()) {
                tested = new File(root, uri);
                // A directory requested without a trailing slash is redirected to the slashed
                // form, so that relative links inside it resolve.
                if (tested.isDirectory() && !uri.endsWith("/")) {
                    String hostName = uri + "/";
                    response = new HttpResponse2(HttpStatus.REDIRECT, "text/html; charset=utf-8", "<html><body>Redirected: <a href=\"" +
                            hostName + "\">" + hostName + "</a></body></html>");
                    response.addHeader("Location", hostName);
                    response.addHeader("Cache-Control", "no-cache");
                } else if (tested.isDirectory()) {
                    String index = findIndexFile(tested);
                    if (index != null) {
                        // Recursion with the index name appended lets the ".d" lookup above apply
                        // to index files too.
                        return serveStatic(req, entity, header, uri + index);
                    } else {
                        if (tested.canRead()) {
                            response = new HttpResponse2(HttpStatus.OK, "text/html; charset=utf-8", directoryListing(uri, tested));
                        } else {
                            response = new HttpResponse2(HttpStatus.FORBIDDEN, "text/plain; charset=utf-8", "FORBIDDEN: No directory listing.");
                        }
                    }
                } else {
                    // The ".d" suffix is removed so the MIME type and the download name come from
                    // the real extension.
                    if (uri.endsWith(".d")) uri = uri.substring(0, uri.length() - ".d".length());
                    if (!tested.exists()) {
                        response = fetchRemoteFile(uri, header, cacheable);
                    } else {
                        response = serveFileContent(uri, header, tested, null, cacheable);
                    }
                }
            } else {
                response = serveFileContent(uri, header, tested, null, cacheable);
            }
        } else {
            response = new HttpResponse2(HttpStatus.FORBIDDEN, "text/plain; charset=utf-8", "FORBIDDEN: Won't serve this for security reasons.");
        }
        return response;
    }

    /**
     * Downloads "/download<lowercased path>.d" through fileEngine and serves it. The entity
     * parameter here receives the request headers. Blocks the calling thread for up to 30 seconds.
     */
    private HttpResponse2 fetchRemoteFile(String filename, RequestParams entity,
                                          boolean cacheable) {
        HttpResponse2 response = null;
        filename = filename.toLowerCase(Locale.CHINA);
        final BinaryFileSaveCallback cb = new BinaryFileSaveCallback(this, filename);
        app.ajax.core.HttpRequest req = new app.ajax.core.HttpRequest(fileEngine, 255, cb);
        req.putParam("filename", "/download" + filename + ".d");
        req.sync = true;

        // wait up to 30 seconds for the download
        synchronized (req) {
            req.send();
            try {
                // The wait is skipped when the callback has already recorded an error by the time
                // send returns.
                if (cb.error == null) req.wait(1000 * 30);
            } catch (Exception ex) {
            }
        }


        // Success is read from the request's "ok" value after the wait, not from the callback.
        int ok = req.getInt("ok");

        if (ok == 1) {
            String hostfilename = filename + ".d";
            File localf = new File(getRootDir(), hostfilename);

            // Only the htm, html, js and css types pass through tztEncrypt.c before being served.
            if (isCompressedFile(localf)) cb.data = tztEncrypt.c(cb.data);
            // the trailing 4 bytes hold the CRC
            response = serveFileContent(filename, entity, localf, new ByteArrayInputStream(cb.data, 0, cb.data.length - 4), cacheable);

        } else {
            // The callback's error text is shown on the 404 page.
            response = notFound(cb.error, filename);
        }
        return response;
    }

    /**
     * Serves a file or a supplied stream with ETag, optional byte range and gzip headers. When is
     * is given, the file is used only for the ETag and the compression check.
     */
    private HttpResponse2 serveFileContent(String filename, RequestParams entity,
                                           File file, InputStream is, boolean cacheable) {
        HttpResponse2 response = null;
        try {
            // The tag changes when the path, modification time or length changes, because all
            // three feed the hash.
            int minhash = (file.getAbsolutePath() + file.lastModified() + file.length()).hashCode();
            String etag = Integer.toHexString(minhash);
            String mimeType = getMimeType(filename);
            String requestETag = entity.get("if-none-match");
            // An If-None-Match equal to the current tag yields 304 with an empty body.
            if (etag.equals(requestETag)) {
                response = buildTextResponse(HttpStatus.NOT_MODIFIED, mimeType, "", cacheable);
                response.addHeader("ETag", etag);
            } else {
                boolean gzip_file = isCompressedFile(file);
                if (is == null) {
                    // When no stream is supplied, compressed types are read through
                    // FileUtil.readFile and all other files are streamed directly.
                    if (gzip_file) is = FileUtil.readFile(file);
                    else is = new FileInputStream(file);
                }
                long start = 0;
                long stop = -1;
                String range = entity.get("range");

                // "bytes=100-199" gives start 100 and stop 199. With "bytes=100-", start is set to
                // 100 before the empty stop fails to parse, so stop stays -1 and the range runs to
                // the end. "bytes=-500" has its dash at index 0, so start stays 0.
                if (range.length() > 0 && range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    try {
                        if (minus > 0) {
                            start = Long.parseLong(range.substring(0, minus));
                            stop = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException ex) {
                    }
                }
                if (range.length() > 0 && start >= 0) {
                    // available() is taken as the total length of the content.
                    long fileLen = is.available();
                    if (start >= fileLen) {
                        response = buildTextResponse(HttpStatus.RANGE_NOT_SATISFIABLE, "text/plain; charset=utf-8", "", cacheable);
                        response.addHeader("Content-Range", "bytes 0-0/" + fileLen);
                        response.addHeader("ETag", etag);
                    } else {
                        if (stop < 0) {
                            stop = fileLen - 1;
                        }
                        // For start 100 and stop 199, 100 bytes are sent with "Content-Range:
                        // bytes 100-199/<length>".
                        long newLen = stop - start + 1;
                        if (newLen < 0) newLen = 0;
                        DataInputStream newFile = new SizedInputStream(this, is, newLen);
                        newFile.skip(start);
                        response = buildResponse(HttpStatus.PARTIAL_CONTENT, mimeType, newFile, cacheable);
                        response.addHeader("Content-Range", "bytes " + start + "-" + stop + "/" + fileLen);
                        response.addHeader("ETag", etag);
                        if (gzip_file) response.addHeader("Content-Encoding", "gzip");
                    }
                } else {
                    response = buildResponse(HttpStatus.OK, mimeType, is, cacheable);
                    response.addHeader("ETag", etag);
                    if (gzip_file) response.addHeader("Content-Encoding", "gzip");
                }
            }
        } catch (IOException ioe) {
            // Any I/O error while opening or skipping becomes 500 with the status reason as body.
            HttpStatus errcod = HttpStatus.INTERNAL_ERROR;
            response = new HttpResponse2(errcod, "text/plain; charset=utf-8", errcod.getReason());
        }
        return response;
    }

    /**
     * Judged by name alone: "app.js.d" is compressed, "logo.png.d" is not.
     */
    private boolean isCompressedFile(File file) {
        String name = file.getName().toLowerCase(Locale.CHINA);
        return (name.endsWith("htm.d") || name.endsWith("html.d") ||
                name.endsWith("js.d") || name.endsWith("css.d"));
    }

    /**
     * Creates each missing folder of filename under rootDir and returns the full path, or null for
     * an empty name or when a mkdir fails. The loop starts at 1 because a leading "/" makes the
     * first split part empty. For example, "/a/b/c.txt" creates a/ and a/b/ and returns
     * rootDir/a/b/c.txt; a name without a leading slash loses its first segment.
     */
    String ensureParentDirs(String rootDir, String filename) {
        if (filename != null && filename.length() > 0) {
            String path = rootDir + "/";
            String keywords[] = filename.split("/");
            int i;

            for (i = 1; i < keywords.length - 1; i++) {
                path += keywords[i] + "/";
                File folder = new File(path);
                if (!folder.exists()) if (!folder.mkdir()) return null;
            }
            return path + keywords[keywords.length - 1];
        }
        return null;
    }

    /**
     * Adds Accept-Ranges and either max-age=maxAge or no-cache, so every static reply advertises
     * range support.
     */
    private HttpResponse2 buildResponse(HttpStatus status, String mimeType, InputStream is, boolean cacheable) {
        HttpResponse2 response = null;

        response = new HttpResponse2(status, mimeType, is);
        response.addHeader("Accept-Ranges", "bytes");

        if (cacheable) response.addHeader("Cache-Control", "max-age=" + maxAge);
        else response.addHeader("Cache-Control", "no-cache");

        return response;
    }

    /**
     * Same headers as buildResponse, for string bodies such as the 304 and 416 replies.
     */
    private HttpResponse2 buildTextResponse(HttpStatus status, String mimeType, String str, boolean cacheable) {
        HttpResponse2 response = null;

        response = new HttpResponse2(status, mimeType, str);
        response.addHeader("Accept-Ranges", "bytes");
        if (cacheable) response.addHeader("Cache-Control", "max-age=" + maxAge);
        else response.addHeader("Cache-Control", "no-cache");

        return response;
    }

    /**
     * Builds a no-cache 404. The built-in page, with the error text and a reload button, is used
     * when notFoundPage is unset or when filename ends in ".htm.d" or ".html.d".
     */
    final HttpResponse2 notFound(String error, String filename) {
        boolean htm = false;
        if (filename != null) {
            String hostfilename = filename.toLowerCase();
            if (hostfilename.endsWith(".d")) {
                hostfilename = hostfilename.substring(0, (hostfilename.length() - 2));
                htm = hostfilename.endsWith(".htm") || hostfilename.endsWith(".html");
            }
        }

        String msg = notFoundPage;
        if (msg == null || msg.length() <= 0 || htm) {
            msg = "<html><head><title>404页面</title>" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                    "<style>.wrap{width:100%; text-align:center;margin-top:30px;}" + "#btn{height:40px; line-height:40px;color:#fff;border-radius:3px;-webkit-border-radius:3px;-moz-border-radius:3px;" + "width:60%;margin:0px auto;background:#d64113;font-size:20px;}</style>" + "<script type=\"text/javascript\">" + "window.onload = function (){var oBtn = document.getElementById('btn');oBtn.onclick = function (){window.location.reload(true);};};</script></head>" + "<body style=\"background-color:#ededed;\">" + "<div class=\"wrap\">" + "<h2>Opps！</h2>" + "<p>没有找到您要的页面" + error + "</p><p id=\"btn\">重新加载</p></div></body></html>";
        }
        HttpResponse2 response = new HttpResponse2(HttpStatus.NOT_FOUND, "text/html; charset=utf-8", msg);
        response.addHeader("Cache-Control", "no-cache");

        return response;
    }

    //获取mime类型
    private String getMimeType(String uri) {
        // Uses the text after the last dot, lowercased, so "a.JS" finds "js". No dot, or an
        // unknown extension, gives application/octet-stream. A dot in a folder name, as in
        // "/v1.2/readme", looks up "2/readme" and gets the default.
        int dot = uri.lastIndexOf('.');
        String mime = null;
        if (dot >= 0) {
            mime = (String) mimeTypes.get(uri.substring(dot + 1).toLowerCase(Locale.CHINA));
        }
        return (mime == null) ? "application/octet-stream; charset=utf-8" : mime;
    }

    //返回目录中的默认首页
    private String findIndexFile(File root) {
        // Returns the first name, in list order, that exists either plainly or with ".d" appended,
        // or null when none does.
        for (Iterator i = indexFileNames.iterator(); i.hasNext(); ) {
            String filename = (String) i.next();
            if (new File(root, filename).exists() || new File(root, filename + ".d").exists())
                return filename;
        }
        return null;
    }

    //目录函数
    private String directoryListing(String path, File root) {
        // Builds an HTML listing: a parent link when not at "/", then sorted folders, then sorted
        // files with their sizes.
        String name = "目录 " + path;
        StringBuilder buf = new StringBuilder("<html><head><title>" + name + "</title><style>\n<!--\n" + //
                "span.dirname { font-size: 120%; font-weight: bold; }\n" + //
                "span.filename { font-size: 120%; }\n" + "span.filesize { font-size: 100%; }\n" + "// -->\n" + "</style>" + //
                "</head>\n<body><h1>" + name + "</h1>");
        String parentDir = null;

        // For "/a/b/", _path is "/a/b", the last slash is at index 2, and the parent link becomes
        // "/a/".
        if (path.length() > 1) {
            String _path = path.substring(0, path.length() - 1);
            int i = _path.lastIndexOf('/');
            if (i >= 0 && i < _path.length()) {
                parentDir = path.substring(0, i + 1);
            }
        }
        List fileNames = Arrays.asList(root.list(new FileOnlyFilter(this)));
        Collections.sort(fileNames);
        List dirNames = Arrays.asList(root.list(new DirOnlyFilter(this)));
        Collections.sort(dirNames);

        if (parentDir != null || (dirNames.size() + fileNames.size()) > 0) {
            buf.append("<ul>");
            if (parentDir != null || dirNames.size() > 0) {
                buf.append("<section class=\"directories\">\n");
                if (parentDir != null) {
                    buf.append("<li><a rel=\"directory\" href=" + "\"" + parentDir + "\"><span class=\"dirname\">..</span></a></b></li>\n");
                }

                for (Iterator i = dirNames.iterator(); i.hasNext(); ) {
                    String dirName = (String) i.next();
                    String dirPath = dirName + "/";
                    dirPath = rewrite(path + dirPath);
                    buf.append("<li><a rel=\"directory\" href=" + "\"" + dirPath + "\"><span class=\"dirname\">" //
                            + dirName + "/" + "</span></a></b></li>\n");
                }
                buf.append("</section>");
            }

            if (fileNames.size() > 0) {
                buf.append("<section class=\"files\">\n");
                for (Iterator i = fileNames.iterator(); i.hasNext(); ) {
                    String fileName = ((String) i.next());
                    String filePath = fileName;

                    filePath = rewrite(path + filePath);
                    buf.append("<li><a href=" + "\"" + filePath + "\">" + "<span class=\"filename\">" + fileName + "</span></a>");
                    File _f = new File(root, fileName);
                    long size = _f.length();
                    buf.append("&nbsp;<span class=\"filesize\">(");
                    // 1536 bytes shows as "1.50 KB", since 512 * 100 / 1024 = 50. Larger sizes use
                    // the same two-decimal truncation in MB.
                    if (size < 1024) {
                        buf.append(size).append(" bytes");
                    } else if (size < 1024 * 1024) {
                        buf.append(size / 1024).append(".").append(String.format(Locale.US, "%02d", (size % 1024) * 100 / 1024)).append(" KB");
                    } else {
                        buf.append(size / (1024 * 1024)).append(".").append(String.format(Locale.US, "%02d", (size % (1024 * 1024)) * 100 / (1024 * 1024))).append(" MB");
                    }
                    buf.append(")</span></li>\n");

                }
                buf.append("</section>");
            }
            buf.append("</ul>");
        }
        buf.append("</body></html>");
        return buf.toString();
    }


    /**
     * Returns a fixed proxy address only on a mobile network whose extra info, lowercased, ends
     * with "wap", with "ctwap" getting its own address. Otherwise it returns null and requests go
     * direct.
     */
    private String getProxyHost() {
        String proxyServer = null;
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = ni.getExtraInfo();
            if (extraInfo != null) extraInfo = extraInfo.toLowerCase(Locale.CHINA);
            if (extraInfo != null && extraInfo.endsWith("wap")) {
                if (extraInfo.equals("ctwap")) proxyServer = "10.0.0.200";
                else proxyServer = "10.0.0.172";
            }
        }
        return proxyServer;
    }

    /**
     * Copies response fields into JSON under uppercased keys. A value whose key starts with "grid"
     * is split on CRLF into an array, so "a\r\nb" becomes ["a","b"], and plain "grid" is stored as
     * "GRID0". A JSONException stops the loop and returns the fields added so far.
     */
    public static final JSONObject toJson(ResponseData rspData) {
        JSONObject jdata = new JSONObject();
        Iterator iterator = rspData.fields.keySet().iterator();

        try {
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String val = rspData.getString(key);
                if (key.startsWith("grid")) {
                    String lines[] = val.split("\r\n");
                    JSONArray jar = new JSONArray();
                    for (int i = 0; i < lines.length; i++) {
                        jar.put(lines[i]);
                    }
                    if (key.equals("grid")) key = "grid0";

                    jdata.put(key.toUpperCase(Locale.CHINA), jar);
                } else {
                    jdata.put(key.toUpperCase(Locale.CHINA), val);
                }
            }
        } catch (JSONException ex) {
        }
        return jdata;
    }

    /**
     * Replaces a value equal, ignoring case, to one of the two placeholders with a fixed value,
     * stored under the key's original spelling through realKey.
     */
    public void replacePlaceholders(RequestParams params) {
        for (Object _key : params.keys()) {
            String key = (String) _key;
            String val = params.get(key);
            if (val != null) {
                if (val.equalsIgnoreCase("($MobileCode)")) {
                    val = "13900000000";
                    params.put(params.realKey(key), val);
                }
                if (val.equalsIgnoreCase("($StockCode)")) {
                    val = "600600";
                    params.put(params.realKey(key), val);
                }
            }
        }
    }

    /**
     * Requests created after this call, such as CRC and file downloads, use the new engines.
     */
    public void setEngines(SocketLink ajaxEngine, SocketLink fileEngine) {
        this.ajaxEngine = ajaxEngine;
        this.fileEngine = fileEngine;
    }

    /**
     * Adds fixed Cfrom, Tfrom and MobileCode values to an outgoing request.
     */
    public void addDefaultParams(app.ajax.core.HttpRequest req)//重设cfrom和tfrom的值
    {
        req.putParam("Cfrom", "Android.AjaxEngine.Demo");
        req.putParam("Tfrom", "Android.AjaxEngine.Demo");
        req.putParam("MobileCode", "18900000000");
    }

    /**
     * Empty hook; a subclass can override it to receive raw engine replies.
     */
    public void onResponse(app.ajax.core.HttpRequest req, ResponseData rspData) {
//默认不实现
    }


    /**
     * Empty hook for replies already converted to JSON.
     */
    public void onResponseJson(app.ajax.core.HttpRequest req, ResponseData rspData, JSONObject jdata) {
//默认不实现
    }
    /**
     * Read by serveStatic for each request, so a change applies to the next skin path served.
     */
    public static int getSkinIndex() {
        return skinIndex;
    }
}
