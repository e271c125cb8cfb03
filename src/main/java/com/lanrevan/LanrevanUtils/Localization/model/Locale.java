/*
 * Describes one localization by name, code, default flag and checksum, and can fetch its content
 * from the API. fetch requests localization/{name}/{applicationId} and, through SingleFlatMap,
 * hands the response to a LocaleResponseHandler built for this instance. getFile gives the
 * name-based file under LanrevanUtils/Localizations.
 */
package com.lanrevan.LanrevanUtils.Localization.model;

import android.content.Context;

import app.util.AppContext;

import handlers.LocaleResponseHandler;

import app.support.LanrevanUtilsConfig;
import app.support.ApiClient;

import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFlatMap;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Locale implements Serializable
{
    public String name;
    public String code;
    public Boolean isDefault;
    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean rtl;
    public String checksum;
    /**
     * The constructor leaves cache null.
     */
    public HashMap<String, String> cache;

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public Locale(String name, String code, Boolean isDefault, String checksum) {
        this.name = name;
        this.code = code;
        this.checksum = checksum;
        this.isDefault = isDefault;
    }

    public static File getFile(Locale l){
        Context c = AppContext.context;
        File fileDirectory = c.getFilesDir();
        File pathDirectory = new File(fileDirectory, "LanrevanUtils/Localizations");
        if (!pathDirectory.exists())
            pathDirectory.mkdirs();

        // For example, a locale named en maps to en.localization.
        File file = new File(pathDirectory, l.name + ".localization");
        return file;
    }

    public final SingleFlatMap fetch() {
        final Locale that = this;

        // reading this field makes sure the native library of LanrevanUtilsSignals is loaded
        int signals = LanrevanUtilsSignals.DEFAULT_VALUE;

        Single<Object> request =
                ApiClient.fetchJson(String.format(java.util.Locale.US,"localization/%s/%s",that.name, LanrevanUtilsConfig.getInstance().getConfig().applicationId));
        return new SingleFlatMap<>(request, new LocaleResponseHandler(that));
    }
}
