/*
 * Keeps the checkout screen's time picker in step with the observed list of time slots. A null or
 * empty list just resets the time spinner to its first position. Otherwise each slot is formatted
 * with the owning view's time format and shown in the dropdown. The zoom layout is then centered
 * on its last child, and a selection listener is installed that holds the same slot list.
 */
package com.gardavan.app.presentation.ui.screen.checkout;

import app.ui.navigator.HintSpinnerView;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.StringAdapter;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import model.TimeSlot;

import zoom.ZoomLayout;

public final class CheckoutTimeSlotsObserver implements Observer {
    public final CheckoutFragment fragment;

    public CheckoutTimeSlotsObserver(CheckoutFragment checkoutFragment) {
        this.fragment = checkoutFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CheckoutFragment checkoutFragment = this.fragment;
        List list = (List) obj;
        int i = CheckoutFragment.defaultIndex;
        Intrinsics.checkNotNullParameter(checkoutFragment, "this$0");
        CheckoutView checkoutView = (CheckoutView) checkoutFragment.contentView;
        // Does nothing if the fragment's view or its time-slot cell is not currently present.
        if (checkoutView != null) {
            CheckoutView.SelectableDateAndTimePickerCellView timeSlotsView = checkoutView.timeSlotsView;
            if (timeSlotsView != null) {
                boolean isEmpty = true;
                // Null and empty lists are handled alike.
                if (list != null && !list.isEmpty()) {
                    isEmpty = false;
                }
                if (isEmpty) {
                    timeSlotsView.timeSpinner.setSelection(0);
                    return;
                }
                HintSpinnerView hintSpinnerView = timeSlotsView.timeDropdown;
                Context context = timeSlotsView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                CheckoutView checkoutView2 = timeSlotsView.owner;
                // Pre-sizes the string list to the slot count; the 10 is only the fallback
                // capacity for a non-Collection iterable.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // Strings keep the list's order, so dropdown position i corresponds to
                    // list.get(i), which the listener below relies on.
                    arrayList.add(((TimeSlot) it.next()).format(checkoutView2.timeFormat));
                }
                hintSpinnerView.setAdapter(new StringAdapter(context, arrayList));
                ZoomLayout zoomLayout = timeSlotsView.zoomLayout;
                // Index childCount - 1 is the last child; with no children it is -1, getChildAt
                // returns null, and centering is skipped.
                View childAt = zoomLayout.getChildAt(zoomLayout.getChildCount() - 1);
                if (childAt != null) {
                    zoomLayout.centerView(childAt);
                }
                timeSlotsView.timeDropdown.setOnItemSelectedClickListener(new TimeValueSelection(timeSlotsView.owner, list));
            }
        }
    }
}
