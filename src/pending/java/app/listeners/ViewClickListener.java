/*
 * Click handler shared by two views, chosen by the type code. Type 0 runs the address view's
 * add-address callback. Every other type picks a side from the layout direction and acts on the
 * navigator's view for that side.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.gardavan.app.presentation.ui.screen.address.AddressView;
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorView;

import ve.Intrinsics;

public final class ViewClickListener implements android.view.View.OnClickListener {
    public final int type;

    public final ViewGroup view;

    public ViewClickListener(ViewGroup viewGroup, int type) {
        this.type = type;
        this.view = viewGroup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // A view of the wrong class for the type fails this cast with ClassCastException.
                AddressView addressView = (AddressView) this.view;
                Intrinsics.g(addressView, "this$0");
                addressView.onAddAddress.invoke();
                return;
            default:
                NavigatorView navigatorView = (NavigatorView) this.view;
                Intrinsics.g(navigatorView, "this$0");
                // Gravity.RIGHT (5) or Gravity.LEFT (3)
                int gravity = navigatorView.localizationManager.isRtl() ? 5 : 3;
                // A null result means there is no view for that side, and the click then throws
                // IllegalArgumentException instead of doing nothing.
                View drawer = navigatorView.d(gravity);
                if (drawer != null) {
                    navigatorView.n(drawer);
                    return;
                }
                StringBuilder builder = android.support.v4.media.d_2.b("No drawer view found with gravity ");
                builder.append(DrawerLayout.i(gravity));
                throw new IllegalArgumentException(builder.toString());
        }
    }
}
