/*
 * Wraps the context's PackageManager for package lookups and answers whether the current caller is
 * an instant app.
 */
package app.instantapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import platform.OsVersionChecker;

public final class InstantAppHelper {

  public final Context context;

  public InstantAppHelper(Context context) {
    this.context = context;
  }

  /**
   * The arguments come flags first, the reverse of PackageManager.getApplicationInfo.
   */
  public final ApplicationInfo getApplicationInfo2(int flags, String packageName)
      throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getApplicationInfo(packageName, flags);
  }

  public final PackageInfo getPackageInfo2(int flags, String packageName)
      throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getPackageInfo(packageName, flags);
  }

  public final boolean isInstantApp2() {
    String packageName;

    // Binder.getCallingUid returns this process's own uid when no incoming binder call is being
    // handled, so local queries take this branch.
    if (Binder.getCallingUid() == android.os.Process.myUid()) {
      // This is the case where the caller is trying to query the current app.
      return PackageUtils.isInstantApp(context);
    } else if (OsVersionChecker.supportsInstantApps()) {
      // Other callers are first resolved to a package name; a uid with no name, or an OS without
      // instant app support, gives false.
      packageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
      if (packageName != null) {
        return context.getPackageManager().isInstantApp(packageName);
      }
    }

    return false;
  }
}
