/*
 * Lets a dialog ask a caller-supplied predicate whether a Back key release should be consumed;
 * every other key event is left to the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final Function0 predicate;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Function0 predicate = this.predicate;
        // Back key released
        if (keyCode == 4 && keyEvent.getAction() == 1) {
            // The predicate's Boolean becomes the result, so true consumes the release and false
            // lets the dialog handle it.
            return ((Boolean) predicate.invoke()).booleanValue();
        }
        return false;
    }

    public BackKeyListener(Function0 function0) {
        this.predicate = function0;
    }

}
