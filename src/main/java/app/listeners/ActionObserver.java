/*
 * LiveData observer shared by two fragments, chosen by the type code. Type 0 makes the address
 * fragment's paging source reload on each emission. Every other type forwards the emitted tag to
 * the navigator's tab bar.
 */
package app.listeners;

import androidx.lifecycle.Observer;
import androidx.paging.PagingSource;

import com.gardavan.app.presentation.component.TabBarView;
import com.gardavan.app.presentation.ui.architecture.BaseFragment;
import com.gardavan.app.presentation.ui.screen.address.AddressFragment;
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorFragment;
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorView;

import app.ui.BaseVmFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ActionObserver implements Observer {
    public final int type;

    public final BaseVmFragment fragment;

    public ActionObserver(BaseVmFragment baseVmFragment, int type) {
        this.type = type;
        this.fragment = baseVmFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                AddressFragment addressFragment = (AddressFragment) this.fragment;
                // The emitted string is never read, so any change triggers the invalidation.
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(addressFragment, "this$0");
                PagingSource<?, ?> pagingSource = addressFragment.getViewModel().pagingSource;
                if (pagingSource != null) {
                    pagingSource.invalidate();
                    return;
                } else {
                    // An unset pagingSource throws UninitializedPropertyAccessException instead of
                    // being skipped. The throw null after it is never reached, because the call
                    // always throws.
                    Intrinsics.throwUninitializedPropertyAccessException("pagingSource");
                    throw null;
                }
            default:
                // A fragment of the wrong class for the type fails this cast with
                // ClassCastException.
                BaseFragment navigatorFragment = (NavigatorFragment) this.fragment;
                String tag = (String) obj;
                Intrinsics.checkNotNullParameter(navigatorFragment, "this$0");
                NavigatorView navigatorView = (NavigatorView) navigatorFragment.contentView;
                // If the content view doesn't exist yet, or it has no tab bar, the tag is dropped
                // silently.
                if (navigatorView != null) {
                    TabBarView tabBarView = navigatorView.getTabBarView();
                    if (tabBarView != null) {
                        // A null tag throws NullPointerException here instead of reaching the tab
                        // bar.
                        Intrinsics.checkNotNullExpressionValue(tag, "tag");
                        tabBarView.a(tag, true);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
