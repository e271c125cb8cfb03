/*
 * Posts configuration and localization dumps to the API, each signed by TextUtils2.sign with the
 * value returned by the native nzSecret. Both methods add fields to the JSON they are given before
 * posting it. Both turn any exception into a failed Single instead of throwing.
 */
package com.lanrevan.LanrevanUtils;

import app.support.LanrevanUtilsConfig;
import app.support.ApiClient;

import io.reactivex.Single;

import java.util.Locale;

import org.json.JSONObject;

import app.lifecycle.TextUtils2;
import app.lifecycle.Event;

public class LanrevanUtilsSignals {
    public static native String nzSecret();
    /**
     * Assigned in the static block, so reading it runs that block and loads nz-constants, which
     * nzSecret needs.
     */
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
        System.loadLibrary("nz-constants");
    }

    public static Single<Event<JSONObject>> dumpConfiguration(JSONObject r)
    {
        try {
            String cfg = r.getJSONObject("values").toString();
            // The values object is replaced by its Base64 text, and the checksum covers the UTF-8
            // bytes of that Base64 string rather than the raw JSON.
            cfg = android.util.Base64.encodeToString(cfg.getBytes("UTF-8"), android.util.Base64.DEFAULT);
            byte[] cfg64b = cfg.getBytes("UTF-8");

            String checksum = TextUtils2.sign(nzSecret(), cfg64b);

            r.put("values", cfg);
            r.put("checksum", checksum);
            r.put("base64", true);

            return ApiClient.postJson(String.format(Locale.US,"configuration/dump/%s", LanrevanUtilsConfig.getInstance().getConfig().applicationId), r);
        }
        catch(Exception ex){
            return Single.error(ex);
        }
    }

    public static Single<Event<JSONObject>> dumpLocalization(JSONObject input)
    {
        try {
            // Here values stays plain JSON, and no base64 flag is added.
            byte[] bytes = input.getJSONArray("values").toString().getBytes();
            String checksum = TextUtils2.sign(nzSecret(), bytes);

            input.put("checksum", checksum);

            return ApiClient.postJson(String.format(Locale.US,"localization/dump/%s", LanrevanUtilsConfig.getInstance().getConfig().applicationId), input);
        }
        catch(Exception ex){
            return Single.error(ex);
        }
    }
}
