/*
 * On subscribe, requests the localization index for the configured application id and turns it
 * into Locale objects through readLocales. It then fetches each locale in sequence and feeds the
 * results to a FetchObserver built on the subscriber's emitter.
 */
package app.sources;

import app.localization.FetchObserver;
import app.localization.LocalizationManager;
import app.support.ApiClient;
import app.support.LanrevanUtilsConfig;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.Localization.model.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests the localization index, GET localization/<applicationId>, shaped
 * {"checksum":"…","locales":[{"name","code","isDefault","rtl","checksum"},…]}, then fetches each
 * listed locale in turn. FetchObserver stores the locales in the index and reports progress.
 */
public final class LocalizationSource implements ObservableOnSubscribe<LanrevanUtilsModuleProgress> {
    public final LocalizationManager manager;

    public LocalizationSource(LocalizationManager manager) {
        this.manager = manager;
    }

    @Override
    public void subscribe(ObservableEmitter<LanrevanUtilsModuleProgress> emitter) {
        String route = String.format(java.util.Locale.US, "localization/%s",
                LanrevanUtilsConfig.getInstance().getConfig().applicationId);
        FetchObserver observer = new FetchObserver(manager, emitter);
        // concatMap keeps the listed order and starts a locale's fetch only after the previous
        // fetch completes.
        ApiClient.fetchJson(route)
                .toObservable()
                .concatMap(o -> Observable.fromIterable(readLocales((JSONObject) o)))
                .concatMap(locale -> locale.fetch().toObservable())
                .subscribe(observer);
        // Registers the observer as the emitter's disposable, so disposing the subscription also
        // disposes the observer.
        emitter.setDisposable(observer);
    }

    /**
     * A locale already held with the same checksum and loaded texts is kept as it is; the others
     * are new Locale objects.
     */
    public ArrayList<Locale> readLocales(JSONObject root) throws Exception {
        ArrayList<Locale> locales = new ArrayList<>();
        JSONArray items = root.getJSONArray("locales");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String code = item.getString("code");
            // A missing checksum gives null, which never matches a held locale, so that entry is
            // always built anew.
            String checksum = item.optString("checksum", null);
            Locale held = manager.index.locales.get(code);
            Locale locale;
            // Reuse needs a held locale with a non-null cache and an equal checksum. For example,
            // a held checksum "a1" with a cache is kept when the index lists "a1", while a listed
            // "b2" makes a new Locale.
            if (held != null && held.cache != null && checksum != null && checksum.equals(held.checksum)) {
                locale = held;
            } else {
                locale = new Locale(item.getString("name"), code, item.optBoolean("isDefault", false), null);
            }
            // rtl is refreshed from the index even on a reused locale, and defaults to false.
            locale.rtl = item.optBoolean("rtl", false);
            locales.add(locale);
        }
        return locales;
    }
}
