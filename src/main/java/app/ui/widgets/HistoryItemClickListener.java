/*
 * Binds one history entry's text to a click: the listener keeps the view and the text, and each
 * click sends that same text to the view's history-item callback.
 */
package app.ui.widgets;

import android.view.View;

import com.gardavan.app.presentation.ui.screen.search.sub.HistoryView;

import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class HistoryItemClickListener implements View.OnClickListener {
    public final /* synthetic */ HistoryView host;
    public final /* synthetic */ String text;

    public /* synthetic */ HistoryItemClickListener(HistoryView historyView, String str) {
        this.host = historyView;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HistoryView historyView = this.host;
        String str = this.text;
        Intrinsics.checkNotNullParameter(historyView, "this$0");
        // Both captured values are null-checked before the callback is fetched from the view and
        // called.
        Intrinsics.checkNotNullParameter(str, "$text");
        historyView.getOnHistoryItemClickListener().invoke(str);
    }
}
