/*
 * Talks to the remote API in two ways. It opens HttpURLConnections against a base URL read from a
 * system property, each with a fixed set of client headers. It also wraps ApiRequest tasks for GET
 * and POST in RxJava Singles. Those Singles subscribe on the computation scheduler, time out after
 * a configured number of seconds, and deliver results on the io scheduler. The short-named entry
 * points openConnection and parseList delegate to openConnection2 and parseIdList.
 */
package app.support;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import tasks.ApiRequest;

import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retry.RetryPredicate;

import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused", "Convert2Diamond"})
public final class ApiClient {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    }

    /** The name the resource download calls it by. */
    public static HttpURLConnection openConnection(@NonNull final String route, @NonNull final String method) {
        return openConnection2(route, method);
    }

    @Nullable
    public static HttpURLConnection openConnection2(@NonNull final String route, @NonNull final String method) {
        try {
            final URL baseUrl = new URL(System.getProperty("gardavan.resources.url", "https://api.service.example/"));
            final HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl, route).openConnection();
            connection.setRequestMethod(method);
            addHeaders(connection);
            return connection;
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @NonNull
    public static SingleObserveOn<Object> fetchJson(@NonNull final String fetchUrl) {
        // The request has no body, so it is a GET; the Single emits whatever ApiRequest passes to
        // its emitter.
        final Single<Object> single = new SingleCreate<>(new ApiRequest(null, fetchUrl, "GET"));
        // Despite its name, this variable holds the computation scheduler, and mainScheduler below
        // holds the io scheduler.
        final Scheduler ioScheduler = Schedulers.computation();
        final Single<Object> subscribed = single.subscribeOn(ioScheduler);
        // RetryPredicate(2) decides whether a failed request is subscribed to again. The timeout
        // wraps the retried Single, so all attempts share one window. That window comes from the
        // configuration key "LanrevanUtils.Connect.Timeout", with a default of 5 seconds.
        final Single<Object> timeout = subscribed.retry(new RetryPredicate(2))
                .subscribeOn(ioScheduler)
                .timeout(Configuration2.getInteger(5, "LanrevanUtils.Connect.Timeout").intValue(), TimeUnit.SECONDS);
        final Scheduler mainScheduler = Schedulers.io();
        // Building SingleObserveOn directly skips the null check that Single.observeOn would do,
        // so the same check is repeated here.
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // Results arrive on an io thread, not the Android main thread; subscribers that touch
        // views must switch threads themselves.
        return new SingleObserveOn<>(timeout, mainScheduler);
    }

    /** The name the resource download calls it by. */
    public static ArrayList<Long> parseList(@NonNull String idListStr) {
        return parseIdList(idListStr);
    }

    @NonNull
    public static ArrayList<Long> parseIdList(@NonNull String idListStr) {
        final String[] ids = idListStr.split(",");
        final ArrayList<Long> list = new ArrayList<>();
        for (String id : ids) {
            list.add(Long.valueOf(Long.parseLong(id)));
        }
        return list;
    }

    @NonNull
    public static <T> SingleObserveOn<T> postJson(@NonNull final String postUrl, @NonNull final JSONObject postData) {
        // Unlike fetchJson, there is no retry, so one failed POST fails the Single. The raw cast
        // lets T be whatever type the caller expects the request to emit.
        final Single<T> single = new SingleCreate<T>((io.reactivex.SingleOnSubscribe) new ApiRequest(postData, postUrl, "POST"));
        final Scheduler ioScheduler = Schedulers.computation();
        final Single<T> timeout = single
                .subscribeOn(ioScheduler)
                .subscribeOn(ioScheduler)
                .timeout(Configuration2.getInteger(5, "LanrevanUtils.Connect.Timeout").intValue(), TimeUnit.SECONDS);
        final Scheduler mainScheduler = Schedulers.io();
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        return new SingleObserveOn<>(timeout, mainScheduler);
    }

    // Content-Type is set to JSON on every connection, including GETs. Formatting the build number
    // with Locale.US keeps its digits ASCII whatever the device locale. Only failures while
    // setting the version and build headers are swallowed.
    public static void addHeaders(@NonNull final HttpURLConnection connection) {
        connection.setRequestProperty("lanrevan-os", "android");
        connection.setRequestProperty("lanrevan-manufacturer", Build.MANUFACTURER);
        connection.setRequestProperty("lanrevan-model", Build.MODEL);
        connection.setRequestProperty("Content-Type", "application/json");

        try {
            connection.setRequestProperty("lanrevan-version", "2.2.1");
            connection.setRequestProperty("lanrevan-build", String.format(Locale.US, "%d", 10325));
        } catch (Exception e) {
        }

        connection.setRequestProperty("lanrevan-env", "release");
    }
}
