// Stand-in for the app's upload host (reached over HTTP by com.melrario.news.rednetcloud.cloudsdk.UploadFileService),
// written from the app's callers: a small HTTP server on this machine.
package cn.melrario.redcloud.app.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of the upload host on localhost, on a free port. A multipart POST to /upload
 * keeps its file part, under the form field "fileType" when given, and answers
 * {"result":true,"smallImageUrl":URL}; a GET of that URL serves the same bytes. A POST
 * without a file part is refused with 400.
 */
public final class UploadServer implements HttpHandler {

    /** System property of the app's upload address. */
    public static final String URL_PROPERTY = "upload.url";

    private static final Charset BYTES = Charset.forName("ISO-8859-1");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private String mBase;

    private UploadServer() {
    }

    /**
     * Starts the host and points {@link #URL_PROPERTY} at it, unless the property is set already.
     */
    public static synchronized void start() {
        if (System.getProperty(URL_PROPERTY) != null) {
            return;
        }
        UploadServer handler = new UploadServer();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", handler);
        server.start();
        handler.mBase = "http://localhost:" + server.getAddress().getPort();
        System.setProperty(URL_PROPERTY, handler.mBase + "/upload");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && "/upload".equals(path)) {
                String url = store(exchange.getRequestHeaders().getFirst("Content-Type"),
                        read(exchange.getRequestBody()));
                if (url == null) {
                    answer(exchange, 400, "{\"result\":false}".getBytes("UTF-8"));
                } else {
                    answer(exchange, 200, ("{\"result\":true,\"smallImageUrl\":\"" + url + "\"}").getBytes("UTF-8"));
                }
            } else {
                byte[] file = "GET".equals(exchange.getRequestMethod()) ? mFiles.get(path) : null;
                answer(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Keeps the file part of a multipart/form-data body; returns its URL, or null when the body
     * has no file part.
     */
    private String store(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "");
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        String file = null;
        // ISO-8859-1 maps each byte to one char, so the file part turns back into the same bytes.
        for (String part : new String(body, BYTES).split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, end);
            String value = part.substring(end + 4, part.length() - 2);
            Matcher name = NAME.matcher(headers);
            Matcher fileNameMatch = FILE_NAME.matcher(headers);
            if (fileNameMatch.find()) {
                fileName = fileNameMatch.group(1);
                file = value;
            } else if (name.find()) {
                fields.put(name.group(1), value);
            }
        }
        if (file == null) {
            return null;
        }
        String type = fields.get("fileType");
        String path = "/files/" + (type == null ? "" : type + "/") + mFiles.size() + "_" + fileName;
        mFiles.put(path, file.getBytes(BYTES));
        return mBase + path;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
