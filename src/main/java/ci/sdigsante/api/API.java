package ci.sdigsante.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the facility's server: the body is the map as a JSON object, POSTed to the base URL
 * plus the endpoint on a worker thread; the answer reaches the callback on the main thread.
 */
public class API {

    /** Address of the facility's server. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void POST(String endpoint, Map<String, Object> body, PostCallback callback) {
        executor.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                String response = send(endpoint, new Gson().toJson(body));
                main.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        });
    }

    /** Same request; its callers read the answer as a JSON array. */
    public static void POST2(String endpoint, Map<String, Object> body, PostCallback callback) {
        POST(endpoint, body, callback);
    }

    private static String send(String endpoint, String json) throws Exception {
        String path = endpoint.startsWith("/") ? endpoint.substring(1) : endpoint;
        String base = BASE_URL.endsWith("/") ? BASE_URL : BASE_URL + "/";
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                in.transferTo(buffer);
                return buffer.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
