/*
 * Gives one source object three callback roles, each casting source when it is called. The
 * input-method content commit treats it as a View and hands the content to
 * LabelTextView.receiveContent. The Runnable treats it as a PendingHolder.Releaser and clears its
 * outer holder's current value. The producer treats it as a DeferredSource and returns what
 * obtain() gives. Only the role that matches the real type of source can be called without a
 * ClassCastException.
 */
package app.download;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import app.deferred.DeferredCall;
import app.deferred.DeferredSource;
import app.functions.RunnableAction;
import app.input.ContentCommitListener;
import app.input.ContentInfoHolder;
import app.pending.PendingHolder;
import app.view.children.LabelTextView;
import app.view.children.ReceivedContent;



/**
 * The roles (IME content commit, pending-holder release, deferred producer) that the first
 * commit's ResourceDownloadTask carried beside its download role (a merged class), moved out
 * unchanged so ResourceDownloadTask builds; they wait here for the names they use.
 */
public final class ResourceDownloadTaskRoles implements DeferredCall.Producer, ContentCommitListener, RunnableAction {

    public final Object source;

    public ResourceDownloadTaskRoles(Object source) {
        this.source = source;
    }

    public boolean commitContent(final ContentInfoHolder inputContentInfoCompat, int n, Bundle bundle) {
        final View view = (View) source;

        int sdk_int;
        // sdk_int is assigned before the && is tested, so it holds the SDK level on every path and
        // is reused below. Permission is requested only from API 25 on, and only when bit 0x1 of n
        // is set; a failed request logs and refuses the content.
        if ((sdk_int = Build.VERSION.SDK_INT) >= 25 && (n & 0x1) != 0x0) {
            try {
                inputContentInfoCompat.impl.requestPermission();
            } catch (Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", (Throwable) ex);
                return false;
            }
            final InputContentInfo contentInfo = (InputContentInfo) inputContentInfoCompat.impl.unwrap();
            Bundle bundle2;
            if (bundle != null) {
                // The caller's bundle is copied, not changed, before the content info is added.
                bundle2 = new Bundle(bundle);
            } else {
                bundle2 = new Bundle();
            }
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
            bundle = bundle2;
        }
        ReceivedContent.Builder builder;
        if (sdk_int >= 31) {
            builder = new ReceivedContent.PlatformBuilder(new ClipData(inputContentInfoCompat.impl.getDescription(), new ClipData.Item(inputContentInfoCompat.impl.getContentUri())), 2);
        } else {
            builder = new ReceivedContent.LegacyBuilder(new ClipData(inputContentInfoCompat.impl.getDescription(), new ClipData.Item(inputContentInfoCompat.impl.getContentUri())), 2);
        }
        builder.setLinkUri(inputContentInfoCompat.impl.getLinkUri());
        builder.setExtras(bundle);
        // Returns true only when receiveContent returns null.
        return LabelTextView.receiveContent(view, builder.build()) == null;
    }

    @Override
    public void run() {
        PendingHolder.Releaser h = ((PendingHolder.Releaser) source);
        (h.outer.current) = null;
    }

    @Override
    public Object produce() {
        return ((DeferredSource) source).obtain();
    }
}
