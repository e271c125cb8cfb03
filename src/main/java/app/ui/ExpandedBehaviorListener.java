/*
 * When a bottom sheet dialog is shown, finds its design_bottom_sheet container and forces the
 * sheet to the expanded state with no peek height and full parent height. It runs the fragment's
 * setupView between those steps and then registers a SheetCollapseCallback built from the behavior
 * and the supplied callback. The container must be a FrameLayout, or the show fails with a
 * NullPointerException from requireNonNull.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gardavan.app.R;
import com.gardavan.app.presentation.ui.architecture.BaseBottomSheetDialogFragment;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

public final class ExpandedBehaviorListener implements DialogInterface.OnShowListener {

    public final Dialog dialog;
    public final BaseBottomSheetDialogFragment fragment;
    public final Function0 callback;

    @Override
    public final void onShow(DialogInterface dialog) {
        Dialog bottomSheetDialog = this.dialog;
        BaseBottomSheetDialogFragment fragment = this.fragment;
        Function0 callback = this.callback;
        View view = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        FrameLayout bottomSheet = view instanceof FrameLayout ? (FrameLayout) view : null;
        Objects.requireNonNull(bottomSheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // State 3 is STATE_EXPANDED; it is set again below, after the layout height has changed.
        behavior.setState(3);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        behavior.setPeekHeight(0);
        fragment.setupView();
        if (layoutParams != null) {
            // -1 is MATCH_PARENT, so the sheet fills its parent's height.
            layoutParams.height = -1;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(3);
        SheetCollapseCallback sheetCollapseCallback = new SheetCollapseCallback(behavior, callback);
        // A new callback is added on every show, so a dialog shown again gains another one.
        behavior.addBottomSheetCallback(sheetCollapseCallback);
    }

    public ExpandedBehaviorListener(BottomSheetDialog dialog, BaseBottomSheetDialogFragment fragment, Function0 callback) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.callback = callback;
    }

}
