package platform;

import android.os.Build;

public final class OsVersionChecker {
    private OsVersionChecker() {
    }

    /** Instant apps came with Android 8.0 (API 26). */
    public static boolean supportsInstantApps() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
