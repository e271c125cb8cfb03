/*
 * Opens the contact website, in whatever app handles a view intent, when the bound view is
 * clicked. The address comes from the shared ConfigurationManager under key contactus.website.
 * When no usable value is configured, a built-in default is used and also written back into the
 * manager.
 */
package app.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.configuration.ConfigurationManager;
import app.lifecycle.TextUtils2;
import app.support.Configuration2;

import com.gardavan.app.presentation.ui.screen.contactus.ContactUsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ContactUsWebsiteClickListener implements View.OnClickListener {

    public final ContactUsFragment fragment;

    public ContactUsWebsiteClickListener(ContactUsFragment contactUsFragment) {
        this.fragment = contactUsFragment;
    }

    @Override
    public final void onClick(View v) {
        ContactUsFragment contactUsFragment = this.fragment;
        int i = ContactUsFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(contactUsFragment, "this$0");
        Context context = contactUsFragment.requireContext();

        String defaultValue = "https://shop.example/";

        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // There are three outcomes. If conf exists and its value has text per TextUtils2.hasText,
        // that value is used. If conf exists but the value has no text, the default is stored and
        // used. If conf is absent, the default is also stored and used.
        if (configurationManager.conf != null) {
            Configuration2.getConfig().getClass();
            String confString = configurationManager.conf.getValue("contactus.website");
            if (!TextUtils2.hasText(confString)) {
                confString = defaultValue;
                configurationManager.putValue("contactus.website", confString);
            }
            defaultValue = confString;
        } else {
            configurationManager.putValue("contactus.website", defaultValue);
        }
        String _confString = defaultValue;
        Intrinsics.checkNotNullExpressionValue(_confString, "_confString(key, defaultValue)");
        // Uri.parse does no validation. If no app can handle the view intent, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(_confString)));
    }
}
