/*
 * Facebook SDK instrument-report helpers plus several small interface implementations. Reports are
 * written as UTF-8 files in an "instrument" folder under the app cache, and getInstrumentDir
 * creates that folder on demand for every read, write and delete. readCachedJson deletes any file
 * it cannot read or parse, and sendInstrumentData posts a report array to the app's Graph
 * "instruments" path. A stack scan tells whether a thread is running Facebook SDK code outside
 * click and touch handlers. The interface methods unwrap a task's Bundle or throw, encode a Data
 * Matrix base-256 segment, construct a TreeSet and return 0 as a config flag; two listener methods
 * do nothing.
 */
package app.helpers;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.internal.Utility;
import com.google.gson.internal.ObjectConstructor;
import com.gardavan.app.R;

import datamatrix.EncodingState;
import datamatrix.SymbolEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import measurement.ConfigProvider;
import measurement.ProviderRegistry;

import modes.ModeLookahead;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.Charsets;
import app.ext.StringUtils;

import tasks.TaskContinuation;
import tasks.TaskHandle;

import viewcore.ViewListener;

public class InstrumentHelper implements ObjectConstructor, ViewListener, ConfigProvider, SymbolEncoder, TaskContinuation {

    public static org.koin.core.Koin koin;

    /**
     * Attribute id arrays, each listing framework ids before the app's own ids.
     */
    public static final int[] COLOR_ATTRS = {
            android.R.attr.color,
            android.R.attr.alpha,
            android.R.attr.lStar,
            R.attr.alpha,
            R.attr.lStar
    };

    public static final int[] FONT_ATTRS = {
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            R.attr.fontProviderSystemFontFamily
    };

    public static final int[] FONT_FAMILY_ATTRS = {
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            R.attr.fontVariationSettings,
            R.attr.fontWeight,
            R.attr.ttcIndex
    };

    public static final int[] GRADIENT_ATTRS = {
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
    };

    public static final int[] GRADIENT_STOP_ATTRS = {
            android.R.attr.color,
            android.R.attr.offset
    };

    /**
     * Steps 0 through 6 to the next value. Any other input, including 7 and negative numbers,
     * gives 0, so repeated calls cycle 0, 1, …, 7, 0.
     */
    public static int nextValue(int value) {
        if (value == 0) {
            return 1;
        }
        if (value == 1) {
            return 2;
        }
        if (value == 2) {
            return 3;
        }
        if (value == 3) {
            return 4;
        }
        if (value != 4) {
            return value != 5 ? value != 6 ? 0 : 7 : 6;
        }
        return 5;
    }

    /**
     * INSTANCE, DEFAULT and SHARED are three distinct objects. The class has no instance fields,
     * so they behave alike but are not identical by reference.
     */
    public static final InstrumentHelper INSTANCE = new InstrumentHelper();

    public static final int[] CARD_VIEW_ATTRS = {
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            R.attr.cardBackgroundColor,
            R.attr.cardCornerRadius,
            R.attr.cardElevation,
            R.attr.cardMaxElevation,
            R.attr.cardPreventCornerOverlap,
            R.attr.cardUseCompatPadding,
            R.attr.contentPadding,
            R.attr.contentPaddingBottom,
            R.attr.contentPaddingLeft,
            R.attr.contentPaddingRight,
            R.attr.contentPaddingTop
    };

    public static final InstrumentHelper DEFAULT = new InstrumentHelper();

    public static final int[] ELEVATION_ATTRS = {
            R.attr.elevation
    };

    public static final InstrumentHelper SHARED = new InstrumentHelper();

    /**
     * Does nothing when the folder is unavailable or the name is null; the result of delete is
     * ignored.
     */
    public static final void deleteCachedFile(String fileName) {
        File instrumentDir = getInstrumentDir();
        if (instrumentDir != null && fileName != null) {
            new File(instrumentDir, fileName).delete();
        }
    }

    /**
     * Creates the folder on first use and returns null only when it neither exists nor can be
     * created.
     */
    public static final File getInstrumentDir() {
        File cacheDir = FacebookSdk.getApplicationContext().getCacheDir();
        File file = new File(cacheDir, "instrument");
        if (file.exists() || file.mkdirs()) {
            return file;
        }
        return null;
    }

    /**
     * Frames outside com.facebook are ignored. The first com.facebook frame outside the codeless
     * and suggested-events packages returns true. Inside those packages, a frame counts only if
     * its method name does not start with onClick, onItemClick or onTouch. For example,
     * ...codeless.X.onClick is skipped, but ...codeless.X.run returns true.
     */
    public static final boolean isFacebookCallerOnStack(Thread thread) {
        StackTraceElement[] stackTrace = thread.getStackTrace();
        // A thread with no stack trace counts as having no Facebook caller.
        if (stackTrace == null) {
            return false;
        }
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            Intrinsics.checkNotNullExpressionValue(className, "element.className");
            if (StringUtils.startsWith(className, "com.facebook", false)) {
                String className2 = element.getClassName();
                Intrinsics.checkNotNullExpressionValue(className2, "element.className");
                if (!StringUtils.startsWith(className2, "com.facebook.appevents.codeless", false)) {
                    String className3 = element.getClassName();
                    Intrinsics.checkNotNullExpressionValue(className3, "element.className");
                    if (!StringUtils.startsWith(className3, "com.facebook.appevents.suggestedevents", false)) {
                        return true;
                    }
                }
                // Click and touch handlers of the codeless and suggested-events packages are skipped.
                String methodName = element.getMethodName();
                Intrinsics.checkNotNullExpressionValue(methodName, "element.methodName");
                if (StringUtils.startsWith(methodName, "onClick", false)) {
                    continue;
                }
                String methodName2 = element.getMethodName();
                Intrinsics.checkNotNullExpressionValue(methodName2, "element.methodName");
                if (StringUtils.startsWith(methodName2, "onItemClick", false)) {
                    continue;
                }
                String methodName3 = element.getMethodName();
                Intrinsics.checkNotNullExpressionValue(methodName3, "element.methodName");
                if (StringUtils.startsWith(methodName3, "onTouch", false)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    public static final JSONObject readCachedJson(String fileName) {
        File instrumentDir = getInstrumentDir();
        if (instrumentDir == null || fileName == null) {
            return null;
        }
        File file = new File(instrumentDir, fileName);
        try {
            // Any failure, from a missing file to malformed JSON, falls to the catch. The catch
            // deletes the file so that the same bad entry is not read again.
            return new JSONObject(Utility.readStreamToString(new FileInputStream(file)));
        } catch (Exception e) {
            deleteCachedFile(fileName);
            return null;
        }
    }

    public static final void sendInstrumentData(String key, JSONArray reports, GraphRequest.Callback callback) {
        // An empty report array sends no request at all.
        if (reports.length() == 0) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The reports travel as one JSON string under key. The data-processing options are
            // merged after it, so an option with the same name would replace it.
            params.put(key, reports.toString());
            JSONObject commonParams = Utility.getDataProcessingOptions();
            if (commonParams != null) {
                Iterator<String> keys = commonParams.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    params.put(next, commonParams.get(next));
                }
            }
        } catch (JSONException e) {
            // A JSON error drops the send silently, with no callback call.
            return;
        }
        String graphValue = GraphRequest.TAG;
        String path = String.format("%s/instruments", Arrays.copyOf(new Object[]{FacebookSdk.getApplicationId()}, 1));
        Intrinsics.checkNotNullExpressionValue(path, "java.lang.String.format(format, *args)");
        // Posted without an access token to "<application id>/instruments" and run asynchronously;
        // results reach only the callback.
        GraphRequest.newPostRequest(null, path, params, callback).executeAsync();
    }

    public static final void writeCachedFile(String fileName, String content) {
        File instrumentDir = getInstrumentDir();
        // Any null argument or a missing folder skips the write. An existing file of that name is
        // overwritten.
        if (instrumentDir != null && fileName != null && content != null) {
            File file = new File(instrumentDir, fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    byte[] bytes = content.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                    outputStream.write(bytes);
                } finally {
                    // The stream is closed even when write fails; the failure itself is then
                    // swallowed by the outer catch.
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public Object get() {
        // Loads the registry class before reading the flag.
        List providers = ProviderRegistry.providers;
        // The play-services-measurement flag this read is not served here: its value is 0.
        return 0;
    }

    @Override
    public Object then(TaskHandle task) throws IOException {
        if (task.isSuccessful()) {
            // A successful task's result is cast to Bundle, so a result of another type fails here
            // with a ClassCastException.
            return (Bundle) task.getResult();
        }
        // Level 3 is Log.DEBUG. The failure is always rethrown as an IOException with message
        // SERVICE_NOT_AVAILABLE and the task's exception as cause, whether or not it was logged.
        if (Log.isLoggable("Rpc", 3)) {
            String error = String.valueOf(task.getException());
            Log.d("Rpc", "Error making request: ".concat(error));
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
    }

    @Override
    public void encode(EncodingState state) {
        StringBuilder buffer = new StringBuilder();
        // Slot 0 is a placeholder for the length field, filled in below once the data count is
        // known.
        buffer.append('\0');
        while (state.hasMoreCharacters()) {
            buffer.append(state.currentChar());
            int position = state.position + 1;
            state.position = position;
            // Characters are consumed while lookahead from the new position still returns 5. When
            // it returns anything else, the next mode is set to 0 and the loop stops after taking
            // the current character.
            if (ModeLookahead.lookAhead(state.message, position, 5) != 5) {
                state.nextMode = 0;
                break;
            }
        }
        int dataCount = buffer.length() - 1;
        // The size counts the codewords already written, the data characters and one length byte.
        int currentSize = state.codewordCount() + dataCount + 1;
        state.updateSymbolInfo(currentSize);
        boolean hasSpareCapacity = state.symbolInfo.getDataCapacity() - currentSize > 0;
        // The length field is written only when more characters follow or the symbol still has
        // spare capacity. Otherwise slot 0 keeps its 0 value.
        if (state.hasMoreCharacters() || hasSpareCapacity) {
            if (dataCount <= 249) {
                buffer.setCharAt(0, (char) dataCount);
            } else if (dataCount <= 1555) {
                // Counts 250 to 1555 take two bytes. For 300, the first byte is 300/250 + 249 =
                // 250 and the inserted second byte is 300 % 250 = 50.
                buffer.setCharAt(0, (char) ((dataCount / 250) + 249));
                buffer.insert(1, (char) (dataCount % 250));
            } else {
                throw new IllegalStateException(("Message length not in valid ranges: " + dataCount).toString());
            }
        }
        int length = buffer.length();
        int index = 0;
        while (index < length) {
            char character = buffer.charAt(index);
            // Scrambles each codeword with an offset derived from its position.
            int codeword = ((((state.codewordCount() + 1) * 149) % 255) + 1) + character;
            if (codeword > 255) {
                codeword -= 256;
            }
            state.writeCodeword((char) codeword);
            index++;
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onView(View view) {
    }

    @Override
    public Object construct() {
        // A TreeSet with natural ordering, so elements added to it must be mutually Comparable.
        return new TreeSet();
    }
}
