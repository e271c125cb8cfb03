package app.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.widget.o_2;

import animatable.FloatAnimatable;
import animatable.IntegerAnimatable;
import animatable.PointAnimatable;
import animatable.SizeAnimatable;

import app.config.FeatureHelper;
import app.ext.StringUtils;

import arrays.ArrayCollections;

import cancellation.CancellableHandle;

import checks.NullChecks;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.google.android.gms.internal.measurement.m_2;
import com.onesignal.OneSignal;
import com.gardavan.app.R;
import com.gardavan.app.core.entity.Address;
import com.gardavan.app.core.entity.Area;

import composition.AnimationComposition;

import coroutine.ResumeHandle;

import dispatch.DispatchedHandle;

import display.Screen;

import functions.Mapper;

import guards.Require;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import keyframes.FloatValueParser;
import keyframes.KeyframesParser;
import keyframes.PointValueParser;

import kotlin.collections.EmptySet;

import lists.ListHolder;

import matrix.CellMatrix;

import measurement.ConfigProvider;
import measurement.ProviderRegistry;
import measurement.ResourcePackages;

import okio.SegmentedByteString;

import script.JsArgs;
import script.JsExecutionContext;
import script.JsFunction;
import script.JsMethodCall;
import script.JsObject;
import script.JsValue;

import text.StringBuilderFactory;

/**
 * Holds static helpers; INSTANCE is also the ConfigProvider whose value comes from get().
 */
public class AppUtils2 implements ConfigProvider {
    /**
     * Framework attributes come before app attributes, keeping the ascending resource-id order
     * that obtainStyledAttributes expects.
     */
    public static final int[] RECYCLER_VIEW_ATTRS = {
            android.R.attr.orientation,
            android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability,
            R.attr.fastScrollEnabled,
            R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable,
            R.attr.layoutManager,
            R.attr.reverseLayout,
            R.attr.spanCount,
            R.attr.stackFromEnd
    };

    public static final AppUtils2 INSTANCE = new AppUtils2();

    /**
     * A mapper, when given, decides the text for every value, whatever its type.
     */
    public static final void appendValue(StringBuilder builder, Object obj, Mapper mapper) throws IOException {
        if (mapper != null) {
            builder.append((CharSequence) mapper.map(obj));
        } else if (obj instanceof CharSequence || obj == null) {
            // A null value appends the four characters "null", as StringBuilder does for a null
            // CharSequence.
            builder.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            // Characters are appended as single chars rather than through String.valueOf.
            builder.append(((Character) obj).charValue());
        } else {
            builder.append((CharSequence) String.valueOf(obj));
        }
    }

    // Adds a penalty for every run of five or more equal cells along rows or columns.
    public static int getRunPenalty(CellMatrix matrix, boolean horizontal) {
        // When horizontal, each row is scanned across its width; otherwise each column is scanned
        // down its height.
        int outerLimit = horizontal ? matrix.height : matrix.width;
        int innerLimit = horizontal ? matrix.width : matrix.height;
        byte[][] cells = (byte[][]) matrix.cells;
        int penalty = 0;
        for (int outer = 0; outer < outerLimit; outer++) {
            // Runs restart for every row or column. Starting from length 0 gives the first cell a
            // run of 1 even if it holds -1.
            byte previous = -1;
            int runLength = 0;
            for (int inner = 0; inner < innerLimit; inner++) {
                byte current = horizontal ? cells[outer][inner] : cells[inner][outer];
                if (current == previous) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        // A run of five costs 3, and each further cell adds 1, so a run of 7 adds
                        // 5.
                        penalty += (runLength - 5) + 3;
                    }
                    previous = current;
                    runLength = 1;
                }
            }
            // A run that reaches the end is never closed by a change of value, so it is scored
            // here.
            if (runLength >= 5) {
                penalty += (runLength - 5) + 3;
            }
        }
        return penalty;
    }

    public static boolean isNotificationOpenEnabled(Context context) {
        NullChecks.checkParameter(context, "context");
        BaseBundle metaData;
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it metaData would not be filled.
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            OneSignal.b(OneSignal.LOG_LEVEL.ERROR, "Manifest application info not found", e);
            metaData = null;
        }
        // Only the exact value "DISABLE" turns this off; missing app info, metadata or key all
        // leave it enabled.
        return !NullChecks.areEqual("DISABLE", metaData != null ? metaData.getString("com.onesignal.NotificationOpened.DEFAULT") : null);
    }

    public static boolean shouldSuppressLaunchUrls(Context context) {
        NullChecks.checkParameter(context, "context");
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            OneSignal.b(OneSignal.LOG_LEVEL.ERROR, "Manifest application info not found", e);
            metaData = null;
        }
        if (metaData != null) {
            // An absent key reads as false, the same as missing metadata.
            return metaData.getBoolean("com.onesignal.suppressLaunchURLs");
        }
        return false;
    }

    /**
     * Styles 0 to 3 follow the java.text.DateFormat FULL, LONG, MEDIUM and SHORT numbering; any
     * other value throws.
     */
    public static SimpleDateFormat getDateTimeFormat(int dateStyle, int timeStyle) {
        String datePattern;
        if (dateStyle == 0) {
            datePattern = "EEEE, MMMM d, yyyy";
        } else if (dateStyle == 1) {
            datePattern = "MMMM d, yyyy";
        } else if (dateStyle == 2) {
            datePattern = "MMM d, yyyy";
        } else if (dateStyle == 3) {
            datePattern = "M/d/yy";
        } else {
            throw new IllegalArgumentException(androidx.activity.e_2.b("Unknown DateFormat style: ", dateStyle));
        }
        String timePattern;
        // FULL and LONG time styles share one pattern, the only one with a time zone.
        if (timeStyle == 0 || timeStyle == 1) {
            timePattern = "h:mm:ss a z";
        } else if (timeStyle == 2) {
            timePattern = "h:mm:ss a";
        } else if (timeStyle == 3) {
            timePattern = "h:mm a";
        } else {
            throw new IllegalArgumentException(androidx.activity.e_2.b("Unknown DateFormat style: ", timeStyle));
        }
        // Locale.US fixes month names and the AM/PM marker regardless of device locale.
        return new SimpleDateFormat(datePattern + " " + timePattern, Locale.US);
    }

    public static final HashSet newHashSetOf(Object... elements) {
        HashSet set = new HashSet<>(io.sentry.android.ndk.a_2.h(elements.length));
        ArrayCollections.addAll(set, elements);
        return set;
    }

    public static final ListHolder newArrayListOf(Object... elements) {
        return new ListHolder(ArrayCollections.toList(elements));
    }

    /**
     * Binary search for pos + 1 over the directory; it returns the exact index on a match,
     * otherwise the index where the key would be inserted.
     */
    public static final int segmentIndexForByte(SegmentedByteString $this$segment, int pos) {
        NullChecks.checkParameter($this$segment, "$this$segment");
        int[] directory = $this$segment.v;
        int key = pos + 1;
        // Only the first u.length entries of the directory are searched.
        int length = $this$segment.u.length;
        NullChecks.checkParameter(directory, "$this$binarySearch");
        int low = 0;
        int high = length - 1;
        int mid;
        while (true) {
            if (low <= high) {
                // The unsigned shift keeps the midpoint non-negative even if low + high overflows.
                mid = (low + high) >>> 1;
                int value = directory[mid];
                if (value < key) {
                    low = mid + 1;
                } else if (value <= key) {
                    break;
                } else {
                    high = mid - 1;
                }
            } else {
                mid = (-low) - 1;
                break;
            }
        }
        // With a directory starting 3, 7: pos 2 searches 3 and returns 0; pos 3 searches 4,
        // misses, and returns 1.
        return mid < 0 ? ~mid : mid;
    }

    /**
     * Insertion order is kept and duplicates collapse. The empty and one-element cases return sets
     * that cannot be modified.
     */
    public static final Set newLinkedSetOf(Object... elements) {
        Set set;
        if (elements.length > 0) {
            int length = elements.length;
            if (length != 0) {
                if (length != 1) {
                    LinkedHashSet linkedSet = new LinkedHashSet<>(io.sentry.android.ndk.a_2.h(elements.length));
                    set = linkedSet;
                    ArrayCollections.addAll(linkedSet, elements);
                } else {
                    set = Collections.singleton(elements[0]);
                    NullChecks.checkValue(set, "singleton(element)");
                }
            } else {
                set = EmptySet.a;
            }
        } else {
            set = EmptySet.a;
        }
        return set;
    }

    /**
     * Looks value up in two parallel arrays. The first matching key wins, a null value matches a
     * null key, and no match returns null.
     */
    public static String mapValue(String value, String[] keys, String[] values) {
        // Entries past the end of the shorter array are ignored.
        int min = Math.min(keys.length, values.length);
        for (int index = 0; index < min; index++) {
            String key = keys[index];
            if ((value == null && key == null) || (value != null && value.equals(key))) {
                return values[index];
            }
        }
        return null;
    }

    public static FloatAnimatable parseFloatValue(com.airbnb.lottie.parser.moshi.a_2 reader, AnimationComposition composition) {
        return new FloatAnimatable(KeyframesParser.parse(reader, composition, 1.0f, FloatValueParser.INSTANCE, false));
    }

    /**
     * Keyframe values are scaled by screen density only when isDp is set; otherwise the scale is
     * 1.
     */
    public static IntegerAnimatable parseIntegerValue(JsonReader reader, AnimationComposition composition, boolean isDp) {
        return new IntegerAnimatable(KeyframesParser.parse(reader, composition, isDp ? Screen.dpScale() : 1.0f, com.google.gson.internal.a_2.c, false));
    }

    public static SizeAnimatable parseSizeValue(com.airbnb.lottie.parser.moshi.a_2 reader, AnimationComposition composition) {
        return new SizeAnimatable(KeyframesParser.parse(reader, composition, 1.0f, com.google.gson.internal.b_2.c, false));
    }

    public static PointAnimatable parsePointValue(com.airbnb.lottie.parser.moshi.a_2 reader, AnimationComposition composition) {
        // Point values are always scaled by screen density.
        return new PointAnimatable(KeyframesParser.parse(reader, composition, Screen.dpScale(), PointValueParser.INSTANCE, true));
    }

    /**
     * Throws IllegalArgumentException when the name is not callable on the object.
     */
    public static JsValue invokeObjectMethod(JsObject object, JsMethodCall call, JsExecutionContext context, ArrayList args) {
        // An own property takes precedence over the built-in hasOwnProperty, even when it shares
        // that name.
        if (object.has(call.name)) {
            JsValue value = object.get(call.name);
            if (value instanceof JsFunction) {
                return ((JsFunction) value).call(context, args);
            }
            throw new IllegalArgumentException(String.format("%s is not a function", call.name));
        } else if ("hasOwnProperty".equals(call.name)) {
            JsArgs.checkCount("hasOwnProperty", 1, args);
            // The argument is evaluated first and then used as a property name in string form.
            return object.has(context.evaluate((JsValue) args.get(0)).asString()) ? JsValue.TRUE : JsValue.FALSE;
        } else {
            throw new IllegalArgumentException(String.format("Object has no function %s", call.name));
        }
    }

    public static String getGoogleAppId(Context context, String packageName) {
        Require.notNull(context);
        Resources resources = context.getResources();
        // A null or empty package name is replaced with one resolved from the context.
        if (TextUtils.isEmpty(packageName)) {
            packageName = ResourcePackages.resolve(context);
        }
        int identifier = resources.getIdentifier("google_app_id", "string", packageName);
        // getIdentifier returns 0 when no such string resource exists, so null here means the id
        // is not defined.
        if (identifier == 0) {
            return null;
        }
        try {
            return resources.getString(identifier);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * item.area is read without a null check, so it must be set. Optional parts that are null are
     * left out.
     */
    public static final String formatAddress(Address.Item item) {
        NullChecks.checkParameter(item, "<this>");
        String buildingLabel = o_2.g("Building");
        String building = item.building;
        // Floor, apartment and avenue parts carry a leading comma, while area and block parts
        // carry a trailing one. An absent part therefore leaves no stray separator.
        String floorPart = item.floor != null ? ", " + o_2.g("Floor") + ": " + item.floor : "";
        String apartmentPart = item.apartment != null ? ", " + o_2.g("Apartment") + ": " + item.apartment : "";
        Area.Item area = item.area;
        String areaPart;
        // The area name falls back to fallbackName; the whole area part is omitted only when both
        // are null.
        if ((area.name == null ? area.fallbackName : area.name) != null) {
            String areaLabel = o_2.g("Area");
            Area.Item currentArea = item.area;
            String areaName = currentArea.name;
            areaPart = areaLabel + ": " + (areaName == null ? currentArea.fallbackName : areaName) + ", ";
        } else {
            areaPart = "";
        }
        String blockPart = item.block != null ? o_2.g("Block") + ": " + item.block + ", " : "";
        String streetLabel = o_2.g("Street");
        String street = item.street;
        String avenuePart = item.avenue != null ? ", " + o_2.g("Avenue") + ": " + item.avenue : "";
        String country = o_2.g("Kuwait");
        String directions = item.directions;
        String directionsPart = directions != null ? StringUtils.concat("\n", directions) : "";
        StringBuilder builder = StringBuilderFactory.create(buildingLabel, ": ", building, floorPart, apartmentPart);
        FeatureHelper.appendAll(builder, "\n", areaPart, blockPart, streetLabel);
        FeatureHelper.appendAll(builder, ": ", street, avenuePart, "\n");
        return androidx.activity.e_2.c(builder, country, directionsPart);
    }

    public static final CancellableHandle wrapResult(ResumeHandle handle) {
        CancellableHandle result;
        // A dispatched handle first tries to reuse a claimed instance; it gets a new one with mode
        // 2 only if none is claimed or reset fails.
        if (handle instanceof DispatchedHandle) {
            CancellableHandle reusable = ((DispatchedHandle) handle).claimReusable();
            if (reusable == null || !reusable.resetReusable()) {
                result = null;
            } else {
                result = reusable;
            }
            if (result == null) {
                return new CancellableHandle<>(2, handle);
            }
            return result;
        }
        // Any other handle always gets a new instance with mode 1.
        return new CancellableHandle<>(1, handle);
    }

    public static final String getSignatureSha1(Context context) {
        StringBuilder builder;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
            builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            NullChecks.checkValue(signatures, "signatures");
            int length = signatures.length;
            int index = 0;
            while (index < length) {
                Signature signature = signatures[index];
                index++;
                digest.update(signature.toByteArray());
                // digest() resets the MessageDigest, so each signature is hashed on its own. Flag
                // 0 is Base64.DEFAULT, which ends each encoding with a line break.
                builder.append(Base64.encodeToString(digest.digest(), 0));
                builder.append(":");
            }
            // Drops the trailing colon after the last entry; with no signatures the string stays
            // empty.
            if (builder.length() > 0) {
                builder.setLength(builder.length() - 1);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A missing package or unavailable SHA1 algorithm yields an empty string, not an
            // exception.
            builder = new StringBuilder();
        }
        String result = builder.toString();
        NullChecks.checkValue(result, "sb.toString()");
        return result;
    }

    public static final String formatThreeDecimals(double value) {
        // Always prints three fraction digits. The grouping size is taken from the four digits
        // after the comma, so 12345.5 prints as "1,2345.500" with default symbols.
        String format = new DecimalFormat("#,###0.000").format(value);
        NullChecks.checkValue(format, "formatter.format(this)");
        return format;
    }

    @Override
    public Object get() {
        // Loads the registry class before reading the flag.
        List providers = ProviderRegistry.providers;
        return (int) m_2.b.a().h();
    }
}
