/*
 * Carries the activity and link that a deeplink navigation needs, and performs that navigation
 * when run.
 */
package b3;

import androidx.navigation.fragment.NavHostFragment;

import app.navigation.args.DeeplinkFragmentAction;

import com.gardavan.app.presentation.ui.screen.MainActivity;

/**
 * Opens a deeplink from MainActivity: navigates the main graph's host to the deeplink screen.
 */
public final class DeeplinkRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String link;

    public DeeplinkRunnable(int kind, MainActivity activity, String link) {
        this.kind = kind;
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void run() {
        // run needs the activity's primary navigation fragment to be a NavHostFragment that is
        // already set; otherwise this cast or the next call fails.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        // Each run pushes one more deeplink screen for the same link.
        host.getNavController().navigate(new DeeplinkFragmentAction(link));
    }
}
