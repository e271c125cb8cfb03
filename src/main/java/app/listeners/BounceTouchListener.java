/*
 * Touch listener that starts a shrink animation on action 0 and a grow animation on action 1 or 3,
 * comparing raw getAction values. Every path returns false, so the touch is never consumed and the
 * view's normal click handling still runs.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import ui.animation.PulseAnimator;

import kotlin.jvm.internal.Intrinsics;

public final class BounceTouchListener implements android.view.View.OnTouchListener {

    public final PulseAnimator animator;

    public BounceTouchListener(PulseAnimator pulseAnimator) {
        this.animator = pulseAnimator;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, android.view.MotionEvent motionEvent) {
        PulseAnimator pulseAnimator = this.animator;
        Intrinsics.checkNotNullParameter(pulseAnimator, "$bounceAnimator");
        // A null event gives a null action, which falls through without starting either animation.
        Integer action = motionEvent != null ? Integer.valueOf(motionEvent.getAction()) : null;
        boolean released = true;
        if (action != null && action.intValue() == 0) {
            pulseAnimator.startShrink();
            pulseAnimator.startShrink();
            return false;
        } else if ((action == null || action.intValue() != 1) && (action == null || action.intValue() != 3)) {
            released = false;
        }
        if (released) {
            pulseAnimator.startGrow();
            pulseAnimator.startGrow();
            return false;
        }
        return false;
    }
}
