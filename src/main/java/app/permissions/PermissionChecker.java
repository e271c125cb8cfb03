package app.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import io.sentry.util.Objects;

import org.jetbrains.annotations.ApiStatus;

/** Some very simple code that checks if an app has a permission granted. */
@ApiStatus.Internal
public final class PermissionChecker {
  /**
   * Checks the grant for this process's own pid and uid, so the result reflects this app only; the
   * context must be non-null.
   */
  public static boolean hasPermission(Context context, String permission) {
    Objects.requireNonNull(context, "The application context is required.");

    return context
        .checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
        == PackageManager.PERMISSION_GRANTED;
  }
}
