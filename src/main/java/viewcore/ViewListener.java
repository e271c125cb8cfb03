package viewcore;

import android.view.View;

/** Told of each view met, then once when the walk completes. */
public interface ViewListener {
    void onView(View view);

    void onComplete();
}
