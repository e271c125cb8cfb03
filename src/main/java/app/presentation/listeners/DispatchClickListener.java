/*
 * Routes a view click by kind. Kind 0 treats target as a ProfileMenuView and runs its
 * wishlistAction. Any other kind invokes target as a Kotlin Function0.
 */
package app.presentation.listeners;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public DispatchClickListener(final int k, final Object t) {
        this.kind = k;
        this.target = t;
    }

    @Override
    public final void onClick(final View v) {
        switch(kind) {
            case 0:
                ((ProfileMenuView)target).wishlistAction.invoke();
                break;
            default:
                ((Function0)target).invoke();
        }
    }

}
