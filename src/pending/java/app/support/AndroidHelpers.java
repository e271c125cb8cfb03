package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.measurement.r_2;
import com.gardavan.app.R;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import n5.o9_2;

import org.koin.android.error.MissingAndroidContextException;
import org.koin.core.scope.Scope;

import s5.u1_2;
import s5.w1_2;

public final class AndroidHelpers implements u1_2 {
    @NonNull
    public final static int[] navGraphAttrs = new int[]{R.attr.navGraph};

    @NonNull
    public static final int[] graphAttrs = new int[]{R.attr.graph};

    @NonNull
    public final static int[] deepLinkAttrs = new int[]{
            android.R.attr.name,
            R.attr.action,
            R.attr.data,
            R.attr.dataPattern,
            R.attr.targetPackage
    };

    public static ve.j_2 cachedClass;

    @NonNull
    public static final AndroidHelpers INSTANCE = new AndroidHelpers();

    @NonNull
    public static final Context requireContext(@NonNull Scope $this$requireContext) {
        try {
            ve.f_2.g($this$requireContext, "<this>");
            try {
                return (Context) $this$requireContext.a(null, ve.h_2.a(Context.class), null);
            } catch (Exception e) {
                throw new MissingAndroidContextException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Uses the system display metrics and truncates. Example: 10 dp at density 2.75 gives 27 px.
     */
    public static final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    @NonNull
    public static final Object appendNode(@Nullable Object list, @NonNull LockFreeLinkedListNode node) {
        if (list == null) {
            list = node;
        } else if (list instanceof ArrayList) {
            ((ArrayList<LockFreeLinkedListNode>) list).add(node);
        } else {
            // The existing single item goes first, so insertion order is kept.
            ArrayList nodes = new ArrayList(4);
            nodes.add(list);
            nodes.add(node);
            list = nodes;
        }
        return list;
    }

    @Override
    public Object a() {
        List registry = w1_2.a;
        return ((o9_2) r_2.b.a.a()).c();
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
