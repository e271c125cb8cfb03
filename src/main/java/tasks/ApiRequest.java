package tasks;

import app.lifecycle.Event;
import app.support.ApiClient;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * One request to the resource service through ApiClient.openConnection. A GET yields the response
 * body as a JSONObject; a POST sends postData and yields the body wrapped in an Event, null when
 * the body is empty. A status other than 2xx fails with the body text as the message.
 */
public final class ApiRequest implements SingleOnSubscribe<Object> {
    public final JSONObject postData;
    public final String route;
    public final String method;

    public ApiRequest(JSONObject postData, String route, String method) {
        this.postData = postData;
        this.route = route;
        this.method = method;
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
        HttpURLConnection connection = ApiClient.openConnection(route, method);
        if (connection == null) {
            emitter.tryOnError(new Exception("could not open " + route));
            return;
        }
        try {
            if (postData != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(postData.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            String body = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            if (code < 200 || code >= 300) {
                emitter.tryOnError(new Exception(body.length() > 0 ? body : "HTTP " + code + " for " + route));
                return;
            }
            if ("POST".equals(method)) {
                emitter.onSuccess(new Event<>(body.trim().length() > 0 ? new JSONObject(body) : null));
            } else {
                emitter.onSuccess(new JSONObject(body));
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
