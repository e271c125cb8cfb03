package app.ui.widgets;

import android.view.View;

import com.gardavan.app.presentation.ui.screen.search.sub.HistoryView;

import ve.f_2;

public final /* synthetic */ class HistoryItemClickListener implements View.OnClickListener {
    public final /* synthetic */ HistoryView host;
    /**
     * Captured at construction; every click on this view reports this same history string.
     */
    public final /* synthetic */ String text;

    public /* synthetic */ HistoryItemClickListener(HistoryView historyView, String str) {
        this.host = historyView;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HistoryView historyView = this.host;
        String str = this.text;
        f_2.g(historyView, "this$0");
        f_2.g(str, "$text");
        // The string goes out unchanged.
        historyView.onHistoryItemClick.m(str);
    }
}
