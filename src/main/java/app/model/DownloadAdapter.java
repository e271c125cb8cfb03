/*
 * Turns a URL and a priority into an RxJava Single by opening a GET request through ApiClient. A
 * non-200 response becomes an error whose message is the error body. A 200 response is emitted as
 * a ResourceDownload holding the still-open connection and stream, plus item and size lists parsed
 * from two response headers. Exceptions thrown inside the try become the Single's error instead of
 * escaping.
 */
package app.model;

import app.support.ApiClient;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceDownload;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * extra and argument are cast differently by each callback, so the constructor arguments must
 * match the callback that will be invoked. The first commit's class also carried three SDK roles
 * (a merged class); they wait in src/pending/java/app/model/DownloadAdapterSdkRoles.java.
 */
public final class DownloadAdapter implements SingleOnSubscribe<Object> {
    public final Object extra;
    public final Object argument;

    public DownloadAdapter(Object obj, Object obj2) {
        this.extra = obj;
        this.argument = obj2;
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) {
        // Both casts run before the try, so the constructor must receive a String and a
        // Resource.Priority in that order.
        String url = (String) this.extra;
        Resource.Priority priority = (Resource.Priority) this.argument;
        try {
            HttpURLConnection connection = ApiClient.openConnection(url, "GET");
            if (connection.getResponseCode() != 200) {
                // Error body lines are appended with no separator, so a multi-line body becomes a
                // single run-on message.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                emitter.tryOnError(new Throwable(builder.toString()));
                return;
            }
            InputStream inputStream = connection.getInputStream();
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            ArrayList items = ApiClient.parseList(headerFields.get("X-Resource-Items").get(0));
            ArrayList sizes = ApiClient.parseList(headerFields.get("X-Resource-Sizes").get(0));
            // The connection and stream are handed over open; nothing here closes them.
            emitter.onSuccess(new ResourceDownload(connection, inputStream, items, sizes, priority));
        } catch (Exception e) {
            // A missing X-Resource-Items or X-Resource-Sizes header makes get(0) fail on null,
            // which lands here as an error.
            emitter.tryOnError(e);
        }
    }
}
