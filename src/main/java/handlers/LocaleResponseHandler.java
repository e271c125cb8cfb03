package handlers;

import android.util.AtomicFile;

import app.support.JsonMaps;

import com.lanrevan.LanrevanUtils.Localization.model.Locale;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Applies a localization/<name>/<applicationId> response, {"checksum":"…","values":{key:text}}, to
 * its locale: when the checksum differs, the texts replace the cache under the locale's lock and
 * are saved to the locale's file. The locale is the result either way.
 */
public final class LocaleResponseHandler implements Function<Object, SingleSource<Locale>> {
    public final Locale locale;

    public LocaleResponseHandler(Locale locale) {
        this.locale = locale;
    }

    @Override
    public SingleSource<Locale> apply(Object o) throws Exception {
        JSONObject root = (JSONObject) o;
        String checksum = root.getString("checksum");
        if (locale.cache == null || !checksum.equals(locale.checksum)) {
            HashMap<String, String> values = JsonMaps.toMap(root.getJSONObject("values"));
            locale.lock.writeLock().lock();
            locale.cache = values;
            locale.checksum = checksum;
            locale.lock.writeLock().unlock();

            AtomicFile file = new AtomicFile(Locale.getFile(locale));
            FileOutputStream stream = file.startWrite();
            try {
                ObjectOutputStream out = new ObjectOutputStream(stream);
                out.writeObject(values);
                out.flush();
                file.finishWrite(stream);
            } catch (Exception e) {
                file.failWrite(stream);
                locale.checksum = null;
                throw e;
            }
        }
        return Single.just(locale);
    }
}
