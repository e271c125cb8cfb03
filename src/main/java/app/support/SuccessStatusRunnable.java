/*
 * Hides the owner activity's progress bar and retry button, sets a success subtitle, clears the
 * title and calls finishLoading(true); it touches views, so it must run on the UI thread.
 */
package app.support;

import android.view.View;

/**
 * Successful status.
 */
public final class SuccessStatusRunnable implements Runnable {

    public final StatusHolder owner;

    @Override
    public void run() {
        owner.activity.progressBar.setVisibility(View.INVISIBLE);
        owner.activity.retryButton.setVisibility(View.INVISIBLE);
        owner.activity.subtitleView.setText("Successful");
        owner.activity.titleView.setText("");
        owner.activity.finishLoading(true);
    }

    public SuccessStatusRunnable(final StatusHolder owner) {
        this.owner = owner;
    }
};
