package app.presentation.listeners;

import android.view.View;

import ue.a_2;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    /**
     * Kind 0 needs a ProfileMenuView target and any other kind needs an a_2; a wrong pairing
     * throws ClassCastException.
     */
    public ActionClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((ProfileMenuView)target).signOutAction.c();
                break;
            default:
                ((a_2)target).c();
        }
    }
}
