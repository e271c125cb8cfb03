package app.lifecycle;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small static helpers shared by the LanrevanUtils code: text checks, colour parsing, dp
 * conversion, hex digests, request signing and posting to the main thread.
 */
public final class TextUtils2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean hasText(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isNotEmpty(String s) {
        return hasText(s);
    }

    public static boolean isPresent(String s) {
        return hasText(s);
    }

    public static boolean isValid(String s) {
        return hasText(s);
    }

    public static boolean isBlank(Object o) {
        return o == null || o.toString().trim().length() == 0;
    }

    /**
     * Parses "#RRGGBBAA" (alpha last, as Configuration2 writes its defaults) into an ARGB int.
     */
    public static int parseArgb(String s) {
        long rgba = Long.parseLong(s.substring(1), 16);
        int a = (int) (rgba & 0xff);
        int rgb = (int) (rgba >> 8) & 0xffffff;
        return (a << 24) | rgb;
    }

    public static int parseHexColor(String s) {
        return s.length() == 9 ? parseArgb(s) : Color.parseColor(s);
    }

    public static int toPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int dpToPx(float dp) {
        return toPx(dp);
    }

    public static String toHex(MessageDigest digest) {
        return toHex(digest.digest());
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * HMAC-SHA256 of the data under the secret, as lower-case hex.
     */
    public static String sign(String secret, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
        return toHex(mac.doFinal(data));
    }

    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
