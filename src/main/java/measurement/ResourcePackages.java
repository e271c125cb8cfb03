package measurement;

import android.content.Context;

/** The package whose resources hold the measurement settings: the app's own. */
public final class ResourcePackages {
    private ResourcePackages() {
    }

    public static String resolve(Context context) {
        return context.getPackageName();
    }
}
