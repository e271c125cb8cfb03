/*
 * Static Android helpers: fetching the Context bound in a Koin scope, turning dp into pixels with
 * the system display density, and collecting linked-list nodes into a holder that is null, a
 * single node, or an ArrayList. It also holds styleable attribute arrays and a shared INSTANCE.
 * The methods share no state.
 */
package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardavan.app.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import org.koin.android.error.MissingAndroidContextException;
import org.koin.core.scope.Scope;

public final class AndroidHelpers {
    /**
     * The application id the resource service knows this app by.
     */
    public String applicationId = "com.example.app";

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

    public static KClass cachedClass;

    @NonNull
    public static final AndroidHelpers INSTANCE = new AndroidHelpers();

    /**
     * The Context is looked up by its Kotlin class with no qualifier or parameters. Any exception
     * from that lookup is replaced by MissingAndroidContextException. The outer catch hands every
     * throwable, including a failed null check on the receiver, to sneakyThrow, so it propagates
     * unchanged.
     */
    @NonNull
    public static final Context requireContext(@NonNull Scope $this$requireContext) {
        try {
            Intrinsics.checkNotNullParameter($this$requireContext, "<this>");
            try {
                return (Context) $this$requireContext.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            } catch (Exception e) {
                throw new MissingAndroidContextException("No Android context in this Koin scope");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Uses the system Resources, not an activity's, and the cast truncates toward zero: 10 dp at
     * density 2.625 gives 26.25, returned as 26.
     */
    public static final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    /**
     * The holder has three shapes: null, a single node, or an ArrayList of nodes. Callers must
     * store the returned object back. Example: null plus A gives A; A plus B gives a new list [A,
     * B]; that list plus C appends in place and returns the same list.
     */
    @NonNull
    public static final Object appendNode(@Nullable Object list, @NonNull LockFreeLinkedListNode node) {
        if (list == null) {
            list = node;
        } else if (list instanceof ArrayList) {
            ((ArrayList<LockFreeLinkedListNode>) list).add(node);
        } else {
            // The capacity of 4 leaves room for two more appends before the list has to grow.
            ArrayList nodes = new ArrayList(4);
            nodes.add(list);
            nodes.add(node);
            list = nodes;
        }
        return list;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast a no-op, so the original throwable is thrown as is. The
        // RuntimeException return type is never produced; it lets callers write throw
        // sneakyThrow(e) so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
