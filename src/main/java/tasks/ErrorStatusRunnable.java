package tasks;

import android.view.View;

import app.support.StatusHolder;

/**
 * Error status of the loading screen: stops the spinner, shows the error text and the retry
 * button.
 */
public final class ErrorStatusRunnable implements Runnable {
    public final int kind;
    public final StatusHolder owner;
    public final Throwable error;

    public ErrorStatusRunnable(int kind, StatusHolder owner, Throwable error) {
        this.kind = kind;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.activity.progressBar.setVisibility(View.INVISIBLE);
        owner.activity.retryButton.setVisibility(View.VISIBLE);
        owner.activity.subtitleView.setText("Error");
        owner.activity.titleView.setText(String.valueOf(error.getMessage()));
    }
}
