/*
 * Routes a view click by kind. Kind 0 treats target as a ProfileMenuView and runs its
 * signOutAction. Any other kind invokes target as a Kotlin Function0.
 */
package app.presentation.listeners;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public ActionClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((ProfileMenuView)target).signOutAction.invoke();
                break;
            // If target is of the wrong type for the kind, the cast throws ClassCastException on
            // click.
            default:
                ((Function0)target).invoke();
        }
    }
}
