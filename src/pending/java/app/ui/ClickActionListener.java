/*
 * One click listener type serves four unrelated actions, picked by kind when the listener is
 * built. Kind 1 opens a mail composer addressed to the contact email from ConfigurationManager,
 * storing and using a built-in fallback address when the configured one is absent or fails
 * TextUtils2.isValid. If no app can handle the mailto intent, it copies the address to the
 * clipboard and shows a toast instead. Kind 2 closes the navigation drawer before invoking the
 * address click callback, and the other kinds delegate to their target.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gardavan.app.presentation.ui.screen.contactus.ContactUsFragment;
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorView;
import com.gardavan.app.presentation.view.GardavanQuantitySelectorView;

import app.configuration.ConfigurationManager;
import app.lifecycle.TextUtils2;
import app.support.Configuration2;

/**
 * kind selects the action and target's expected type. 0 needs a BaseSheetFragment, 1 a
 * ContactUsFragment, 2 a NavigatorView, and anything else a GardavanQuantitySelectorView.
 */
public final class ClickActionListener implements View.OnClickListener {

    public final int kind;
    /**
     * Cast on each click to the type that kind requires; a mismatch throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BaseSheetFragment baseSheetFragment = (BaseSheetFragment) this.target;
                baseSheetFragment.Y();
                return;
            case 1:
                ContactUsFragment contactUsFragment = (ContactUsFragment) this.target;
                String fallbackEmail = "support@shop.example";
                try {
                    Context context = contactUsFragment.P();
                    ConfigurationManager instance = ConfigurationManager.getInstance();
                    String _confString;
                    // Without a loaded configuration, the fallback address is both stored under
                    // contactus.email and used.
                    if (instance.conf != null) {
                        Configuration2.getConfig();
                        _confString = instance.conf.getString("contactus.email");
                        if (!TextUtils2.isValid(_confString)) {
                            instance.putValue("contactus.email", "support@shop.example");
                            _confString = "support@shop.example";
                        }
                    } else {
                        instance.putValue("contactus.email", "support@shop.example");
                        _confString = "support@shop.example";
                    }
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:" + _confString));

                    // Checking resolveActivity and throwing sends the no-mail-app case into the
                    // same catch path as a startActivity failure.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        throw new ActivityNotFoundException();
                    }
                } catch (ActivityNotFoundException unused) {
                    // No mail app: copy the address to the clipboard instead
                    ConfigurationManager instance2 = ConfigurationManager.getInstance();
                    // The address is looked up again here with the same fallback rules, because
                    // the value read in the try block is out of scope in the catch.
                    if (instance2.conf != null) {
                        Configuration2.getConfig();
                        String _confString2 = instance2.conf.getString("contactus.email");
                        if (TextUtils2.isValid(_confString2)) {
                            fallbackEmail = _confString2;
                        } else {
                            instance2.putValue("contactus.email", "support@shop.example");
                        }
                    } else {
                        instance2.putValue("contactus.email", "support@shop.example");
                    }
                    // fallbackEmail keeps the built-in address unless a valid configured one was
                    // found just above.
                    contactUsFragment.copyToClipboard("Email", fallbackEmail);
                    contactUsFragment.showToast(androidx.appcompat.widget.o_2.g("Copied to the clipboard"));
                }
                return;
            case 2:
                NavigatorView navigatorView = (NavigatorView) this.target;
                navigatorView.closeNavigationDrawer();
                navigatorView.onAddressClick.invoke();
                return;
            default:
                // The plus-click handler is a static method that takes the selector view as its
                // argument.
                GardavanQuantitySelectorView.onPlusClicked((GardavanQuantitySelectorView) this.target);
                return;
        }
    }

    public ClickActionListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

}
