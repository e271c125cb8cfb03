/*
 * Unrelated static helpers that share no state and need no call order. They build strings from
 * values and join address parts into one localized text. They score runs in a QR byte matrix, read
 * manifest metadata flags, choose date-time patterns and build small sets and lists. Other helpers
 * search an okio segment directory, parse Lottie keyframe values, dispatch a method call on a
 * script object, look up a string resource, wrap a coroutine continuation, digest signing
 * certificates and format numbers. The INSTANCE singleton also serves as a ConfigProvider whose
 * get() yields 0.
 */
package app.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.widget.LocalizedKt;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.ScaleXYParser;
import com.airbnb.lottie.utils.Utils;

import app.config.FeatureHelper;
import app.ext.StringUtils;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.jvm.internal.Intrinsics;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.onesignal.OneSignal;
import com.gardavan.app.R;
import com.gardavan.app.core.entity.Address;
import com.gardavan.app.core.entity.Area;


import kotlin.coroutines.Continuation;

import kotlinx.coroutines.internal.DispatchedContinuation;


import kotlin.jvm.functions.Function1;

import java.util.Objects;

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

import keyframes.KeyframesParser;

import kotlin.collections.EmptySet;


import com.google.zxing.qrcode.encoder.ByteMatrix;

import measurement.ConfigProvider;
import measurement.ProviderRegistry;
import measurement.ResourcePackages;

import okio.SegmentedByteString;

import app.script.JsArgs;
import app.script.JsExecutionContext;
import app.script.JsFunction;
import app.script.JsMethodCall;
import app.script.JsObject;
import app.script.JsValue;


public class AppUtils2 implements ConfigProvider {
    /**
     * Attribute ids for RecyclerView-style layout attributes, with the framework ids first and the
     * app's own ids after them.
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
     * A non-null mapper always wins, even for strings. Otherwise a CharSequence or null is
     * appended as is, and StringBuilder writes null as the text "null". A Character is appended as
     * one char, and anything else goes through String.valueOf.
     */
    public static final void appendValue(StringBuilder builder, Object obj, Function1 mapper) throws IOException {
        if (mapper != null) {
            builder.append((CharSequence) mapper.invoke(obj));
        } else if (obj instanceof CharSequence || obj == null) {
            builder.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            builder.append(((Character) obj).charValue());
        } else {
            builder.append((CharSequence) String.valueOf(obj));
        }
    }

    // Adds a penalty for every run of five or more equal cells along rows or columns.
    public static int getRunPenalty(ByteMatrix matrix, boolean horizontal) {
        // For a horizontal scan the outer loop walks rows and the inner loop walks columns, so
        // cells is indexed [row][column]; a vertical scan swaps the two roles.
        int outerLimit = horizontal ? matrix.getHeight() : matrix.getWidth();
        int innerLimit = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] cells = (byte[][]) matrix.getArray();
        int penalty = 0;
        for (int outer = 0; outer < outerLimit; outer++) {
            // previous starts at -1 and runLength at 0, so a first cell equal to -1 still ends up
            // with runLength 1, the same as any other first cell.
            byte previous = -1;
            int runLength = 0;
            for (int inner = 0; inner < innerLimit; inner++) {
                byte current = horizontal ? cells[outer][inner] : cells[inner][outer];
                if (current == previous) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        // A run of n cells (n ≥ 5) adds n - 2. For example, a run of 7 adds (7 -
                        // 5) + 3 = 5, and a run of exactly 5 adds 3.
                        penalty += (runLength - 5) + 3;
                    }
                    previous = current;
                    runLength = 1;
                }
            }
            // A run that reaches the end of the line is never closed by a differing cell inside
            // the loop, so it is scored here; without this, trailing runs would be missed.
            if (runLength >= 5) {
                penalty += (runLength - 5) + 3;
            }
        }
        return penalty;
    }

    public static boolean isNotificationOpenEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        BaseBundle metaData;
        try {
            // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled in.
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.ERROR, "Manifest application info not found");
            metaData = null;
        }
        // Opening stays enabled unless the meta-data value is exactly "DISABLE". A missing
        // package, bundle or key all count as enabled.
        return !Intrinsics.areEqual("DISABLE", metaData != null ? metaData.getString("com.onesignal.NotificationOpened.DEFAULT") : null);
    }

    public static boolean shouldSuppressLaunchUrls(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Bundle metaData;
        try {
            // As above, flag 128 requests manifest meta-data; a lookup failure is logged and
            // treated as having no bundle.
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.ERROR, "Manifest application info not found");
            metaData = null;
        }
        if (metaData != null) {
            // A missing key reads as false, so suppression is off unless the manifest sets it to
            // true.
            return metaData.getBoolean("com.onesignal.suppressLaunchURLs");
        }
        return false;
    }

    /**
     * Styles 0 to 3 follow DateFormat FULL, LONG, MEDIUM and SHORT. For example, (2, 3) gives the
     * pattern "MMM d, yyyy h:mm a". Locale.US is fixed, so month and day names are English on
     * every device.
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
            throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        String timePattern;
        if (timeStyle == 0 || timeStyle == 1) {
            timePattern = "h:mm:ss a z";
        } else if (timeStyle == 2) {
            timePattern = "h:mm:ss a";
        } else if (timeStyle == 3) {
            timePattern = "h:mm a";
        } else {
            throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }
        return new SimpleDateFormat(datePattern + " " + timePattern, Locale.US);
    }

    public static final <T> HashSet<T> newHashSetOf(T... elements) {
        // mapCapacity sizes the backing map for all elements up front; duplicate elements collapse
        // into one entry.
        HashSet<T> set = new HashSet<>(MapsKt.mapCapacity(elements.length));
        CollectionsKt.addAll(set, elements);
        return set;
    }

    public static final ArrayList newArrayListOf(Object... elements) {
        // The ArrayList constructor copies the array-backed view, so later changes to the list do
        // not write through to the array.
        return new ArrayList(ArraysKt.asList(elements));
    }

    /**
     * Binary search over the first segments.length directory entries, which must be ascending. It
     * returns the index of the first entry that is at least pos + 1. For directory [3, 7]: pos 2
     * gives key 3, an exact match at index 0; pos 5 gives key 6, not found, so low ends at 1 and
     * the result is 1.
     */
    public static final int segmentIndexForByte(SegmentedByteString $this$segment, int pos) {
        Intrinsics.checkNotNullParameter($this$segment, "$this$segment");
        int[] directory = $this$segment.getDirectory$okio();
        int key = pos + 1;
        // Only the first segments.length entries of the directory are searched.
        int length = $this$segment.getSegments$okio().length;
        Intrinsics.checkNotNullParameter(directory, "$this$binarySearch");
        int low = 0;
        int high = length - 1;
        int mid;
        while (true) {
            if (low <= high) {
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
                // A miss is encoded as -(insertion point) - 1; the ~ on return turns it back into
                // the insertion point low.
                mid = (-low) - 1;
                break;
            }
        }
        return mid < 0 ? ~mid : mid;
    }

    /**
     * An empty input gives EmptySet and one element gives an immutable singleton. Two or more go
     * into a LinkedHashSet that keeps first-occurrence order and drops later duplicates.
     */
    public static final Set newLinkedSetOf(Object... elements) {
        Set set;
        if (elements.length > 0) {
            int length = elements.length;
            if (length != 0) {
                if (length != 1) {
                    LinkedHashSet linkedSet = new LinkedHashSet<>(MapsKt.mapCapacity(elements.length));
                    set = linkedSet;
                    CollectionsKt.addAll(linkedSet, elements);
                } else {
                    set = Collections.singleton(elements[0]);
                    Intrinsics.checkNotNullExpressionValue(set, "singleton(element)");
                }
            } else {
                set = EmptySet.INSTANCE;
            }
        } else {
            set = EmptySet.INSTANCE;
        }
        return set;
    }

    /**
     * Pairs are matched by position only up to the shorter array, and the first equal key wins; a
     * null value matches a null key. With keys ["a","b"] and values ["1"], "b" returns null
     * because only one pair is checked. A null result can mean no match or a matched null value.
     */
    public static String mapValue(String value, String[] keys, String[] values) {
        int min = Math.min(keys.length, values.length);
        for (int index = 0; index < min; index++) {
            String key = keys[index];
            if ((value == null && key == null) || (value != null && value.equals(key))) {
                return values[index];
            }
        }
        return null;
    }

    public static AnimatableFloatValue parseFloatValue(JsonReader reader, LottieComposition composition) {
        // Float keyframes are read with scale 1, so values keep their JSON units.
        return new AnimatableFloatValue(KeyframesParser.parse(reader, composition, 1.0f, FloatParser.INSTANCE, false));
    }

    public static AnimatableIntegerValue parseIntegerValue(JsonReader reader, LottieComposition composition, boolean isDp) {
        // Integer keyframes are multiplied by the screen's dp scale only when isDp is true.
        return new AnimatableIntegerValue(KeyframesParser.parse(reader, composition, isDp ? Utils.dpScale() : 1.0f, IntegerParser.INSTANCE, false));
    }

    public static AnimatableScaleValue parseSizeValue(JsonReader reader, LottieComposition composition) {
        return new AnimatableScaleValue(KeyframesParser.parse(reader, composition, 1.0f, ScaleXYParser.INSTANCE, false));
    }

    public static AnimatablePointValue parsePointValue(JsonReader reader, LottieComposition composition) {
        // Point keyframes are always dp-scaled and, unlike the other three parsers, pass true as
        // the last argument.
        return new AnimatablePointValue(KeyframesParser.parse(reader, composition, Utils.dpScale(), PointFParser.INSTANCE, true));
    }

    public static JsValue invokeObjectMethod(JsObject object, JsMethodCall call, JsExecutionContext context, ArrayList args) {
        // An own property is checked first, so a property named hasOwnProperty shadows the
        // built-in below. A present property that is not a JsFunction is an error rather than a
        // fallthrough.
        if (object.has(call.name)) {
            JsValue value = object.get(call.name);
            if (value instanceof JsFunction) {
                return ((JsFunction) value).call(context, args);
            }
            throw new IllegalArgumentException(String.format("%s is not a function", call.name));
        } else if ("hasOwnProperty".equals(call.name)) {
            JsArgs.checkCount("hasOwnProperty", 1, args);
            // The single argument is evaluated in the given context and turned into a string
            // before it is looked up as a key.
            return object.has(context.evaluate((JsValue) args.get(0)).asString()) ? JsValue.TRUE : JsValue.FALSE;
        } else {
            throw new IllegalArgumentException(String.format("Object has no function %s", call.name));
        }
    }

    public static String getGoogleAppId(Context context, String packageName) {
        Objects.requireNonNull(context);
        Resources resources = context.getResources();
        // A null or empty packageName is replaced by the package resolved from the context.
        if (TextUtils.isEmpty(packageName)) {
            packageName = ResourcePackages.resolve(context);
        }
        int identifier = resources.getIdentifier("google_app_id", "string", packageName);
        // getIdentifier returns 0 when no such string resource exists, so that case and a lookup
        // failure both yield null.
        if (identifier == 0) {
            return null;
        }
        try {
            return resources.getString(identifier);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static final String formatAddress(Address.Item item) {
        Intrinsics.checkNotNullParameter(item, "<this>");
        String buildingLabel = LocalizedKt.localized("Building");
        String building = item.getBuildingNumber();
        // Each optional part carries its own separator and label. A null floor, apartment, block
        // or avenue therefore disappears entirely instead of leaving a stray comma or label.
        String floorPart = item.getFloor() != null ? ", " + LocalizedKt.localized("Floor") + ": " + item.getFloor() : "";
        String apartmentPart = item.getApartment() != null ? ", " + LocalizedKt.localized("Apartment") + ": " + item.getApartment() : "";
        Area.Item area = item.getArea();
        String areaPart;
        // The area name falls back to the area key; the whole area part is omitted only when both
        // are null.
        if ((area.getName() == null ? area.getKey() : area.getName()) != null) {
            String areaLabel = LocalizedKt.localized("Area");
            Area.Item currentArea = item.getArea();
            String areaName = currentArea.getName();
            areaPart = areaLabel + ": " + (areaName == null ? currentArea.getKey() : areaName) + ", ";
        } else {
            areaPart = "";
        }
        // The block part ends with ", ", ready to sit before the street label in the same line.
        String blockPart = item.getBlock() != null ? LocalizedKt.localized("Block") + ": " + item.getBlock() + ", " : "";
        String streetLabel = LocalizedKt.localized("Street");
        String street = item.getStreet();
        String avenuePart = item.getAvenue() != null ? ", " + LocalizedKt.localized("Avenue") + ": " + item.getAvenue() : "";
        String country = LocalizedKt.localized("Kuwait");
        String directions = item.getDeliveryInstruction();
        // Delivery directions, when present, go on their own line after the country label.
        String directionsPart = directions != null ? StringUtils.concat("\n", directions) : "";
        // Building label and number always lead, even when the building number is null.
        StringBuilder builder = new StringBuilder().append(buildingLabel).append(": ").append(building).append(floorPart).append(apartmentPart);
        FeatureHelper.appendAll(builder, "\n", areaPart, blockPart, streetLabel);
        FeatureHelper.appendAll(builder, ": ", street, avenuePart, "\n");
        return builder.append(country).append(directionsPart).toString();
    }

    public static final CancellableContinuationImpl wrapResult(Continuation handle) {
        CancellableContinuationImpl result;
        // Only a DispatchedContinuation can hand back a reusable continuation. Any other handle
        // always gets a new one with mode 1.
        if (handle instanceof DispatchedContinuation) {
            CancellableContinuationImpl reusable = ((DispatchedContinuation) handle).claimReusableCancellableContinuation$kotlinx_coroutines_core();
            // A reusable continuation is used only if resetStateReusable succeeds; otherwise a new
            // one is made with mode 2.
            if (reusable == null || !reusable.resetStateReusable()) {
                result = null;
            } else {
                result = reusable;
            }
            if (result == null) {
                return new CancellableContinuationImpl<>(handle, 2);
            }
            return result;
        }
        return new CancellableContinuationImpl<>(handle, 1);
    }

    public static final String getSignatureSha1(Context context) {
        StringBuilder builder;
        try {
            // 64 is PackageManager.GET_SIGNATURES, which fills in the signatures array.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
            builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            Intrinsics.checkNotNullExpressionValue(signatures, "signatures");
            int length = signatures.length;
            int index = 0;
            while (index < length) {
                Signature signature = signatures[index];
                index++;
                // digest() resets the MessageDigest, so each signature gets its own hash rather
                // than one over all of them.
                digest.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends its output with a newline, so each entry
                // carries that newline before its colon.
                builder.append(Base64.encodeToString(digest.digest(), 0));
                builder.append(":");
            }
            if (builder.length() > 0) {
                // Drops the colon after the last entry. With no signatures, the builder is empty
                // and nothing is trimmed.
                builder.setLength(builder.length() - 1);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A missing package or a missing SHA1 algorithm yields an empty string rather than an
            // exception.
            builder = new StringBuilder();
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
        return result;
    }

    public static final String formatThreeDecimals(double value) {
        // Always prints three fraction digits, with thousands grouped by three, so 12345.5 prints
        // as "12,345.500" with default symbols.
        String format = new DecimalFormat("#,##0.000").format(value);
        Intrinsics.checkNotNullExpressionValue(format, "formatter.format(this)");
        return format;
    }

    @Override
    public Object get() {
        // Loads the registry class before reading the flag.
        List providers = ProviderRegistry.providers;
        // The play-services-measurement flag this read is not served here: its value is 0.
        return 0;
    }
}
