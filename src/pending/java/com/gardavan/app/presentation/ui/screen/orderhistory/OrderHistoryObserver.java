/*
 * Passes each PagingData emission for the order history screen to a coroutine block,
 * OrderHistoryFragment$onViewCreated$1$1, started through AppExtensions.launchInScopeWithDefaults;
 * all paging work happens there.
 */
package com.gardavan.app.presentation.ui.screen.orderhistory;

import androidx.lifecycle.Observer;

import app.ext.AppExtensions;

import com.google.gson.internal.d_2;

import paging.PagingData;

import runtime.Intrinsics;

public final class OrderHistoryObserver implements Observer {
    public final OrderHistoryFragment fragment;

    public OrderHistoryObserver(OrderHistoryFragment orderHistoryFragment) {
        this.fragment = orderHistoryFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        OrderHistoryFragment orderHistoryFragment = this.fragment;
        PagingData pagingData = (PagingData) obj;
        int i = OrderHistoryFragment.defaultIndex;
        // Throws at once if the captured fragment reference is null.
        Intrinsics.checkNotNullParameter(orderHistoryFragment, "this$0");
        AppExtensions.launchInScopeWithDefaults(d_2.d(orderHistoryFragment.n()), null, null, new OrderHistoryFragment$onViewCreated$1$1(orderHistoryFragment, pagingData, null), 3);
    }
}
