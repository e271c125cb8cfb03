/*
 * Forwards every click to the owning ProfileMenuView's addressAction, whichever view was clicked.
 */
package app.presentation.listeners;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {

    public final ProfileMenuView owner;

    public OwnerClickListener(ProfileMenuView o) {
        this.owner = o;
    }

    @Override
    public final void onClick(View v) {
        owner.addressAction.invoke();
    }

}
