/*
 * Groups unrelated static helpers with no shared flow of control. toCanonicalHost relies on
 * decodeIpv6 to parse and then print IPv6 literals in short form. The colour helpers convert L* to
 * an ARGB grey through the D65 white point and linearize sRGB components. Other helpers style
 * TextViews, resume a coroutine from a DispatchedTask, compare paging load states, read and write
 * Bundle values, and filter or reduce script arrays. The class also implements ConfigProvider and
 * UiLayerAdapter with fixed results, and the static initializer creates two shared instances.
 */
package app.helpers;

import kotlin.coroutines.Continuation;
import app.support.AndroidHelpers;
import app.ui.navigator.CaptionTextView;
import app.ui.navigator.SegmentedText;
import app.ui.navigator.ViewState;
import app.util2.ClassNameCacheKt;
import org.koin.core.qualifier.Qualifier;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.LoadType;

import app.ext.StringUtils;
import okio.Buffer;

import com.gardavan.app.presentation.ncs.TypefaceProvider;
import com.gardavan.app.presentation.view.CustomTypefaceSpan;
import com.gardavan.app.presentation.view.Typography;

import androidx.core.graphics.ColorUtils;

import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.UndispatchedCoroutine;

import app.paging.LoadState;

import kotlin.ResultKt;

import io.sentry.ISpan;

import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.Symbol;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.internal.ThreadContextKt;

import app.script.JsAbruptCompletion;
import app.script.JsArgs;
import app.script.JsArray;
import app.script.JsExecutionContext;
import app.script.JsFunction;
import app.script.JsFunctionInvoker;
import app.script.JsNumber;
import app.script.JsValue;

import okhttp3.internal.Util;

import measurement.ConfigProvider;
import measurement.ProviderRegistry;

import kotlin.reflect.KClass;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import version.UnitValue;

import app.events.UiLayerAdapter;
import app.events.ViewEvent;
import app.events.ViewEventContext;

public class AppUtils implements ConfigProvider, UiLayerAdapter {
	public static final AppUtils FIRST_INSTANCE;
	public static final AppUtils SECOND_INSTANCE;
	
	static {
		// The two symbols are final fields with no initializer, so this block is their only
		// assignment.
		RESUME_TOKEN = new Symbol("RESUME_TOKEN");
		NULL_MARKER = new Symbol("NULL");
		FIRST_INSTANCE = new AppUtils();
		SECOND_INSTANCE = new AppUtils();
	}
	
	public static final float[][] XYZ_TO_LMS = { { 0.401288f, 0.650173f, -0.051461f }, { -0.250268f, 1.204414f, 0.045854f },
			{ -0.002079f, 0.048952f, 0.953127f } };
	
	public static final float[][] LMS_TO_XYZ = { { 1.8620678f, -1.0112547f, 0.14918678f }, { 0.38752654f, 0.62144744f, -0.00897398f },
			{ -0.0158415f, -0.03412294f, 1.0499644f } };
	
	/**
	 * Y is 100 here. lstarToArgb multiplies its relative X, Y and Z by these values to reach the
	 * 0–100 scale that ColorUtils.XYZToColor takes.
	 */
	public static final float[] D65_WHITE_POINT = { 95.047f, 100.0f, 108.883f };
	
	public static final float[][] RGB_TO_XYZ = { { 0.41233894f, 0.35762063f, 0.18051042f }, { 0.2126f, 0.7152f, 0.0722f },
			{ 0.01932141f, 0.11916382f, 0.9503448f } };
	public static final Symbol RESUME_TOKEN;
	public static final Symbol NULL_MARKER;
	
	public static void checkArgument(final boolean b) {
		if (!b) throw new IllegalArgumentException();
	}
	
	// Parses the IPv6 address in input[pos..limit), returning null if it is malformed
	public static final InetAddress decodeIpv6(final String input, int pos, final int limit) {
		final byte[] address = new byte[16];
		// written counts the bytes filled so far, two per group. compress is the byte offset where
		// the "::" gap will open, or -1 if there is none. groupOffset marks where the current
		// group's digits begin.
		int written = 0;
		int compress = -1;
		int groupOffset = -1;
		while (pos < limit) {
			// A ninth group would have no room, so the address is rejected.
			if (written == 16) return null;
			final int afterColons = pos + 2;
			if (afterColons <= limit && StringUtils.startsWithAt(input, "::", pos, false)) {
				// only one run of groups may be compressed
				if (compress != -1) return null;
				// The "::" reserves one zero group ahead of compress, so it always stands for at
				// least one group of zeros.
				written += 2;
				compress = written;
				// A trailing "::" ends the input, and the gap is widened after the loop.
				if (afterColons == limit) {
					break;
				}
				groupOffset = afterColons;
			} else {
				// Every group after the first must start with ':'. A '.' here means the group just
				// parsed as hex was really the first IPv4 octet.
				if (written != 0) {
					if (!StringUtils.startsWithAt(input, ":", pos, false)) {
						if (!StringUtils.startsWithAt(input, ".", pos, false)) return null;
						// the last group is an embedded IPv4 address
						final int addressOffset = written - 2;
						// Rewinds over the two bytes that group wrote and reparses it in decimal
						// from groupOffset, so the four octets fill address[written-2, written+2).
						int b = addressOffset;
						int position = groupOffset;
						boolean valid = false;
						ipv4:
						while (true) {
							if (position >= limit) {
								// Reaching the end counts as valid only after exactly four octets,
								// so "1.2.3" fails here.
								valid = b == addressOffset + 4;
								break;
							}
							// There is no room for another octet, so valid stays false.
							if (b == 16) {
								break;
							}
							if (b != addressOffset) {
								if (input.charAt(position) != '.') {
									break;
								}
								++position;
							}
							int end = position;
							int octet = 0;
							while (end < limit) {
								final char c = input.charAt(end);
								if (Intrinsics.compare(c, 48) < 0 || Intrinsics.compare(c, 57) > 0) {
									break;
								}
								// no leading zeros
								if (octet == 0 && position != end) {
									break ipv4;
								}
								// For example, "010" stops at its second digit because octet is
								// still 0 while position != end. A lone "0" is accepted.
								octet = octet * 10 + c - 48;
								if (octet > 255) {
									break ipv4;
								}
								++end;
							}
							// An empty octet, as in "1..2", leaves valid false.
							if (end - position == 0) {
								break;
							}
							address[b++] = (byte)octet;
							position = end;
						}
						if (!valid) {
							return null;
						}
						// The net gain is two bytes over the rewound group. The break makes the
						// IPv4 part the last thing accepted.
						written += 2;
						break;
					}
					++pos;
				}
				groupOffset = pos;
			}
			pos = groupOffset;
			int value = 0;
			while (pos < limit) {
				final int digit = Util.parseHexDigit(input.charAt(pos));
				if (digit == -1) {
					break;
				}
				value = (value << 4) + digit;
				++pos;
			}
			// A group takes one to four hex digits and is stored big-endian. "12345" or an empty
			// group returns null.
			final int groupLength = pos - groupOffset;
			if (groupLength == 0 || groupLength > 4) {
				return null;
			}
			address[written++] = (byte)(value >>> 8 & 0xFF);
			address[written++] = (byte)(value & 0xFF);
		}
		// Fewer than 16 bytes is allowed only with a "::", and the bytes after compress are moved
		// to the end. For "::1", compress is 2 and written is 4, so bytes 2–3 move to 14–15 and
		// bytes 2–13 are zeroed.
		if (written != 16) {
			if (compress == -1) return null;
			final int count = written - compress;
			System.arraycopy(address, compress, address, 16 - count, count);
			Arrays.fill(address, compress, 16 - written + compress, (byte)0);
		}
		try {
			return InetAddress.getByAddress(address);
		}
		catch (UnknownHostException ex) {
			throw sneakyThrow(ex);
		}
	}
	
	/**
	 * Builds "className:qualifierValue:scopeQualifier". A null qualifier and a qualifier with a
	 * null value both leave the middle empty, as in "Foo::scope", so the two give the same id.
	 */
	public static final String createInstanceId(final KClass clazz, final Qualifier qualifier, final Qualifier scopeQualifier) {
		Intrinsics.checkNotNullParameter(clazz, "clazz");
		Intrinsics.checkNotNullParameter(scopeQualifier, "scopeQualifier");
		String value;
		if (qualifier == null || (value = qualifier.getValue()) == null) {
			value = "";
		}
		final String className = ClassNameCacheKt.getClassName(clazz);
		return className + ":" + value + ":" + scopeQualifier;
	}
	
	public static int lstarToArgb(final float lstar) {
		// 0xFF000000 is opaque black and -1 is opaque white, so L* below 1 or above 99 skips the
		// conversion.
		if (lstar < 1.0f) return -16777216;
		if (lstar > 99.0f) return -1;
		// For L* = 50, fy = 66/116 ≈ 0.569, and both y and cube are about 0.184.
		final float fy = (lstar + 16.0f) / 116.0f;
		float y;
		if (lstar > 8.0f) {
			y = fy * fy * fy;
		} else {
			y = lstar / 903.2963f;
		}
		// x and z come from the same fy as y, so the result is a neutral grey scaled by the white
		// point.
		final float cube = fy * fy * fy;
		final int aboveEpsilon = (cube > 0.008856452f) ? 1 : 0;
		float x;
		if (aboveEpsilon != 0) {
			x = cube;
		} else {
			x = (fy * 116.0f - 16.0f) / 903.2963f;
		}
		float z;
		if (aboveEpsilon != 0) {
			z = cube;
		} else {
			z = fy * 116.0f - 16.0f;
			z = z / 903.2963f;
		}
		final float[] whitePoint = D65_WHITE_POINT;
		return ColorUtils.XYZToColor(x * whitePoint[0], whitePoint[1] * y, z * whitePoint[2]);
	}
	
	/**
	 * Linearizes an sRGB 0–255 component onto a 0–100 scale. For example, 255 gives 100 and 10
	 * gives 10/255/12.92 × 100 ≈ 0.30.
	 */
	public static float toLuminance(final int component) {
		float normalized = component / 255.0f;
		if (normalized <= 0.04045f) {
			normalized /= 12.92f;
		} else {
			normalized = (float)Math.pow((normalized + 0.055f) / 1.055f, 2.4000000953674316);
		}
		return normalized * 100.0f;
	}
	
	/**
	 * Uses start and end instead of left and right, so the margins follow layout direction. All
	 * four sides get the same value.
	 */
	public static final void setMargins(final ViewGroup.MarginLayoutParams marginLayoutParams, final int marginStart) {
		marginLayoutParams.setMarginStart(marginStart);
		marginLayoutParams.topMargin = marginStart;
		marginLayoutParams.setMarginEnd(marginStart);
		marginLayoutParams.bottomMargin = marginStart;
	}
	
	public static final void setMarginsEdges(final ViewGroup.MarginLayoutParams marginLayoutParams, final int marginStart, final int topMargin, final int marginEnd, final int bottomMargin) {
		marginLayoutParams.setMarginStart(marginStart);
		marginLayoutParams.topMargin = topMargin;
		marginLayoutParams.setMarginEnd(marginEnd);
		marginLayoutParams.bottomMargin = bottomMargin;
	}
	
	public static final void resumeCoroutine(final DispatchedTask deferredResult, final Continuation continuation, final boolean undispatched) {
		// takeState reads the task's state once. Both the failure check and the success value are
		// taken from that single snapshot.
		final Object state = deferredResult.takeState$kotlinx_coroutines_core();
		final Throwable exception = deferredResult.getExceptionalResult$kotlinx_coroutines_core(state);
		Object result;
		if (exception != null) {
			// A failure is wrapped as a Result failure, so resumeWith throws it at the suspension
			// point rather than passing it back as a value.
			result = ResultKt.createFailure(exception);
		} else {
			result = deferredResult.getSuccessfulResult$kotlinx_coroutines_core(state);
		}
		if (undispatched) {
			// The undispatched path requires a DispatchedContinuation. It resumes the delegate directly
			// with the delegate's thread context installed.
			final DispatchedContinuation continuationImpl2 = (DispatchedContinuation)continuation;
			final Continuation delegate = continuationImpl2.continuation;
			final Object countOrElement = continuationImpl2.countOrElement;
			final CoroutineContext context = delegate.getContext();
			// Installs the delegate's thread-context elements on the current thread for the direct
			// resume. NO_THREAD_ELEMENTS means nothing was installed, so no completion needs
			// updating.
			final Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
			UndispatchedCoroutine updater;
			if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
				updater = CoroutineContextKt.updateUndispatchedCompletion(delegate, context, oldValue);
			} else {
				updater = null;
			}
			try {
				continuationImpl2.continuation.resumeWith(result);
				final UnitValue lastResult = UnitValue.INSTANCE;
			}
			finally {
				// The restore runs even if resumeWith throws, unless the UndispatchedCoroutine's
				// clearThreadContext returns false.
				if (updater == null || updater.clearThreadContext()) {
					ThreadContextKt.restoreThreadContext(context, oldValue);
				}
			}
		}
		else {
			continuation.resumeWith(result);
		}
	}
	
	public static final void applyStyledText(final CaptionTextView captionTextView, final SegmentedText segmentedText) {
		Intrinsics.checkNotNullParameter(captionTextView, "<this>");
		final Context context = captionTextView.getContext();
		Intrinsics.checkNotNullExpressionValue(context, "context");
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		// Segments are appended in order. A segment with no attributes stays unstyled, and several
		// kinds of span may stack on one segment.
		final Iterator iterator = segmentedText.getSegments().iterator();
		while (iterator.hasNext()) {
			final SegmentedText.Segment segment = (SegmentedText.Segment)iterator.next();
			builder.append(segment.getString());
			final SegmentedText.SegmentAttributes attribute = segment.getAttribute();
			if (attribute != null) {
				if (attribute.getTextStyle() != null) {
					final int color = attribute.getTextStyle().resolve(context);
					// Each span covers the just-appended segment, measured back from the current
					// end, so spans must be set after the append.
					// SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not styled.
					builder.setSpan(new ForegroundColorSpan(color), builder.length() - segment.getString().length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (attribute.getTypography() != null) {
					final ViewState typeFaceStyle = attribute.getTypography().getTypeFaceStyle();
					Typeface typeface;
					// Each of the four ViewState objects maps to one font. Any other value throws
					// NoWhenBranchMatchedException.
					if (Intrinsics.areEqual(typeFaceStyle, ViewState.Visible.INSTANCE)) {
						final Lazy fonts = TypefaceProvider.fonts;
						typeface = TypefaceProvider.getVisibleFont();
					}
					else if (Intrinsics.areEqual(typeFaceStyle, ViewState.Pending.INSTANCE)) {
						final Lazy fonts = TypefaceProvider.fonts;
						typeface = TypefaceProvider.getPendingFont();
					}
					else if (Intrinsics.areEqual(typeFaceStyle, ViewState.Empty.INSTANCE)) {
						final Lazy fonts = TypefaceProvider.fonts;
						typeface = TypefaceProvider.getEmptyFont();
					}
					else {
						if (!Intrinsics.areEqual(typeFaceStyle, ViewState.Hidden.INSTANCE)) {
							throw new NoWhenBranchMatchedException();
						}
						final Lazy fonts = TypefaceProvider.fonts;
						typeface = TypefaceProvider.getHiddenFont();
					}
					builder.setSpan(new CustomTypefaceSpan(typeface), builder.length() - segment.getString().length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// AbsoluteSizeSpan built this way takes pixels, so the dp font size is
					// converted first.
					builder.setSpan(new AbsoluteSizeSpan(AndroidHelpers.dpToPx(attribute.getTypography().getFontSize())), builder.length() - segment.getString().length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (attribute.isUnderlined()) {
					builder.setSpan(new UnderlineSpan(), builder.length() - segment.getString().length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// The text is set once, after every span is in place.
		captionTextView.setText((CharSequence)builder);
	}
	
	public static final void applyTypography(final TextView textView, final Typography typography) {
		Intrinsics.checkNotNullParameter(textView, "<this>");
		Intrinsics.checkNotNullParameter(typography, "typography");
		final ViewState typeFaceStyle = typography.getTypeFaceStyle();
		Intrinsics.checkNotNullParameter(typeFaceStyle, "style");
		Typeface typeface;
		if (Intrinsics.areEqual(typeFaceStyle, ViewState.Visible.INSTANCE)) {
			final Lazy fonts = TypefaceProvider.fonts;
			typeface = TypefaceProvider.getVisibleFont();
		}
		else if (Intrinsics.areEqual(typeFaceStyle, ViewState.Pending.INSTANCE)) {
			final Lazy fonts = TypefaceProvider.fonts;
			typeface = TypefaceProvider.getPendingFont();
		}
		else if (Intrinsics.areEqual(typeFaceStyle, ViewState.Empty.INSTANCE)) {
			final Lazy fonts = TypefaceProvider.fonts;
			typeface = TypefaceProvider.getEmptyFont();
		}
		else {
			if (!Intrinsics.areEqual(typeFaceStyle, ViewState.Hidden.INSTANCE)) {
				throw new NoWhenBranchMatchedException();
			}
			final Lazy fonts = TypefaceProvider.fonts;
			typeface = TypefaceProvider.getHiddenFont();
		}
		textView.setTypeface(typeface);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the value dpToPx returns.
		textView.setTextSize(0, (float)AndroidHelpers.dpToPx(typography.getFontSize()));
	}
	
	/**
	 * The result is true if the other state is null, or if it is an error while the receiver is
	 * not loading. It is false if the receiver is an error and the other is not loading. Otherwise
	 * it is true only when either offset differs or the other's count for loadType is greater.
	 * With equal offsets, counts of 3 against 5 give true, and 3 against 3 give false.
	 */
	public static final boolean shouldReplaceLoadState(final LoadState loadState, final LoadState loadState2, final LoadType loadType) {
		Intrinsics.checkNotNullParameter(loadState, "<this>");
		return loadState2 == null || (loadState2 instanceof LoadState.LoadStateError && loadState instanceof LoadState.LoadStateNotLoading) || ((!(loadState instanceof LoadState.LoadStateError) || !(loadState2 instanceof LoadState.LoadStateNotLoading)) && (loadState.firstOffset != loadState2.firstOffset || loadState.lastOffset != loadState2.lastOffset || loadState2.countFor(loadType) > loadState.countFor(loadType)));
	}
	
	public static final String toCanonicalHost(final String host) {
		Intrinsics.checkNotNullParameter(host, "$this$toCanonicalHost");
		// Any ':' sends the host down the IPv6 path, with or without brackets. Everything else is
		// treated as a domain name.
		final boolean isIpv6 = kotlin.text.StringsKt.contains(host, ":", false);
		if (isIpv6) {
			InetAddress inetAddress;
			if (StringUtils.startsWith(host, "[", false) && host.endsWith("]")) {
				inetAddress = decodeIpv6(host, 1, host.length() - 1);
			}
			else {
				inetAddress = decodeIpv6(host, 0, host.length());
			}
			if (inetAddress == null) {
				return null;
			}
			final byte[] address = inetAddress.getAddress();
			if (address.length == 16) {
				// find the longest run of zero groups (at least two) to compress as "::"
				int longestRunOffset = -1;
				int longestRunLength = 0;
				int end;
				// Runs are measured in bytes, and at least 4 bytes (two groups) are needed. The
				// strict > keeps the first of equal runs, so 2001:db8:0:0:1:0:0:1 becomes
				// "2001:db8::1:0:0:1".
				for (int i = 0; i < address.length; i = end + 2) {
					for (end = i; end < 16 && address[end] == 0 && address[end + 1] == 0; end += 2) {}
					final int runLength = end - i;
					if (runLength > longestRunLength && runLength >= 4) {
						longestRunOffset = i;
						longestRunLength = runLength;
					}
				}
				final Buffer buffer = new Buffer();
				int j = 0;
				while (j < address.length) {
					// The run writes one ':', and the group that follows adds its own leading ':'.
					// A run at the start therefore gives "::1", and a run reaching the end adds a
					// second ':' to give "1::".
					if (j == longestRunOffset) {
						buffer.writeByte(58);
						j += longestRunLength;
						if (j == 16) {
							buffer.writeByte(58);
						}
					}
					else {
						if (j > 0) {
							buffer.writeByte(58);
						}
						final byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
						// Writes each group in hex without leading zeros, so a single zero group
						// prints as "0".
						buffer.writeHexadecimalUnsignedLong((address[j] & 0xFF) << 8 | address[j + 1] & 0xFF);
						j += 2;
					}
				}
				return buffer.readUtf8();
			}
			if (address.length == 4) {
				return inetAddress.getHostAddress();
			}
			throw new AssertionError("Invalid IPv6 address: '" + host + "'");
		}
		else {
			try {
				// Unicode labels become their ASCII form. Input that IDN rejects throws
				// IllegalArgumentException and returns null below.
				final String ascii = IDN.toASCII(host);
				Intrinsics.checkNotNullExpressionValue(ascii, "IDN.toASCII(host)");
				// A fixed locale keeps lowercasing free of locale-specific rules such as the
				// Turkish dotless i.
				final Locale us = Locale.US;
				Intrinsics.checkNotNullExpressionValue(us, "Locale.US");
				final String lowerCase = ascii.toLowerCase(us);
				Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
				// An empty host after conversion returns null.
				if (lowerCase.length() == 0) {
					return null;
				}
				// reject control characters, non-ASCII and characters not allowed in a host
				boolean invalid = false;
				final int length = lowerCase.length();
				for (int i = 0; i < length; i++) {
					final char c = lowerCase.charAt(i);
					if (Intrinsics.compare(c, 31) <= 0 || Intrinsics.compare(c, 127) >= 0
							|| kotlin.text.StringsKt.indexOf(" #%/:?@[\\]", c, 0, false) != -1) {
						invalid = true;
						break;
					}
				}
				if (invalid) {
					return null;
				}
				return lowerCase;
			}
			catch (IllegalArgumentException ex) {
				return null;
			}
		}
	}
	
	public static float darkThreshold() {
		// This is the relative luminance Y for L* = 50: (66/116)³ × 100 ≈ 18.42, the same y that
		// lstarToArgb gets for 50.
		return (float)Math.pow((50.0f + 16.0) / 116.0, 3.0) * 100.0f;
	}
	
	/**
	 * Returns ordinal + 1 when ordinal is between 0 and 5, and 1 otherwise. For example, 3 gives
	 * 4, and both 0 and 9 give 1.
	 */
	public static int findMatchingIndex(final int ordinal) {
		final int[] values = { 1, 2, 3, 4, 5, 6 };
		for (int i = 0; i < 6; i++) {
			final int value = values[i];
			final int index = value - 1;
			if (index == ordinal) {
				return value;
			}
		}
		return 1;
	}
	
	/**
	 * A missing key or a null value returns defaultValue. Subclasses of clazz are accepted. A
	 * stored Integer asked for as Long throws IllegalStateException.
	 */
	public static Object getTypedBundleValue(final Bundle bundle, final String key, final Class clazz, final Object defaultValue) {
		final Object value = bundle.get(key);
		if (value == null) {
			return defaultValue;
		}
		if (clazz.isAssignableFrom(value.getClass())) {
			return value;
		}
		throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, clazz.getCanonicalName(), value.getClass().getCanonicalName()));
	}
	
	/**
	 * Calls the invoker with the element, its index and the array for each key that is present. A
	 * result matching stopOn ends the scan. When keepOn is set, only results matching it are kept.
	 * The callback's result, not the element, is stored at the original index, so the output keeps
	 * the input's indices.
	 */
	public static JsArray filterArray(final JsArray jsArray, final JsExecutionContext jsExecutionContext, final JsFunctionInvoker jsFunctionInvoker, final Boolean stopOn, final Boolean keepOn) {
		final JsArray list = new JsArray();
		final Iterator iterator = jsArray.keyIterator();
		while (iterator.hasNext()) {
			final int intValue = (Integer)iterator.next();
			if (jsArray.has(intValue)) {
				final JsValue result = jsFunctionInvoker.apply(jsExecutionContext, Arrays.asList(new JsValue[] { jsArray.get(intValue), new JsNumber((double)intValue), jsArray }));
				if (result.asBoolean().equals(stopOn)) {
					break;
				}
				if (keepOn != null && !result.asBoolean().equals(keepOn)) {
					continue;
				}
				list.set(intValue, result);
			}
		}
		return list;
	}
	
	/**
	 * Stores under the key "value". Double and Long keep their type, and anything else is stored
	 * as its toString, so Integer 5 becomes "5". A null o throws at toString.
	 */
	public static void putBundleValue(final Bundle bundle, final Object o) {
		if (o instanceof Double) {
			bundle.putDouble("value", (double)o);
		}
		else if (o instanceof Long) {
			bundle.putLong("value", (long)o);
		}
		else {
			bundle.putString("value", o.toString());
		}
	}
	
	/**
	 * Takes one or two arguments: a callback and an optional initial value. With no initial value,
	 * an empty array throws, and otherwise the first element visited seeds the accumulator.
	 * forward picks the direction.
	 */
	public static JsValue reduceArray(final JsArray jsArray, final JsExecutionContext jsExecutionContext, final ArrayList list, final boolean forward) {
		JsArgs.requireAtLeast("reduce", 1, list);
		JsArgs.requireAtMost("reduce", 2, list);
		final JsValue callback = jsExecutionContext.evaluate((JsValue)list.get(0));
		if (!(callback instanceof JsFunction)) {
			throw new IllegalArgumentException("Callback should be a method");
		}
		JsValue initial;
		if (list.size() == 2) {
			initial = jsExecutionContext.evaluate((JsValue)list.get(1));
			if (initial instanceof JsAbruptCompletion) {
				throw new IllegalArgumentException("Failed to parse initial value");
			}
		}
		else {
			if (jsArray.length() == 0) {
				throw new IllegalStateException("Empty array with no initial value error");
			}
			initial = null;
		}
		final JsFunction jsFunction = (JsFunction)callback;
		final int length = jsArray.length();
		int start;
		if (forward) {
			start = 0;
		}
		else {
			start = length - 1;
		}
		int end;
		if (forward) {
			end = length - 1;
		}
		else {
			end = 0;
		}
		int step;
		if (true == forward) {
			step = 1;
		}
		else {
			step = -1;
		}
		// Without an initial value, the accumulator starts as the element at start, and the
		// callback begins one step further on.
		int first = start;
		JsValue accumulator;
		if ((accumulator = initial) == null) {
			accumulator = jsArray.get(start);
			first = start + step;
		}
		JsValue next;
		// (end - i) * step >= 0 covers both directions. For a backward pass over length 3 with no
		// initial value, start is 2, so i takes 1 and then 0, and stops at -1 because (0 - (-1)) ×
		// -1 < 0.
		for (int i = first; (end - i) * step >= 0; i += step, accumulator = next) {
			next = accumulator;
			// Indexes that are not present leave the accumulator as it was. The callback receives
			// the accumulator, the element, the index and the array.
			if (jsArray.has(i)) {
				next = jsFunction.call(jsExecutionContext, Arrays.asList(new JsValue[] { accumulator, jsArray.get(i), new JsNumber((double)i), jsArray }));
				if (next instanceof JsAbruptCompletion) {
					throw new IllegalStateException("Reduce operation failed");
				}
			}
		}
		return accumulator;
	}
	
	@Override
	public Object get() {
		final List providers = ProviderRegistry.providers;
		// The play-services-measurement flag this read is not served here: its value is 0.
		return 0;
	}
	
	@Override
	public ISpan createSpan(final ViewEventContext viewEventContext) {
		return null;
	}
	
	@Override
	public void onEvent(final ViewEvent viewEvent) {
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
		throw (T) throwable;
	}
	public static int dpToPx(int dp) {
		return AndroidHelpers.dpToPx(dp);
	}
}
