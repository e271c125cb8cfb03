/*
 * Routes a click to one of three actions chosen by the kind code, and each action reads the target
 * as a different type. Kind 0 treats it as a ContactUsFragment and opens the configured chat link.
 * Kind 1 treats it as a ProfileMenuView and runs its account action. Any other kind treats it as
 * an OnboardingView and runs its get-started callback. Whoever creates the listener must pair kind
 * and target correctly, since a mismatch fails with a ClassCastException at click time.
 */
package app.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.configuration.ConfigurationManager;
import app.lifecycle.TextUtils2;
import app.onboarding.OnboardingView;
import app.presentation.listeners.ProfileMenuView;
import app.support.Configuration2;

import com.gardavan.app.presentation.ui.screen.contactus.ContactUsFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import version.UnitValue;

public final class SwitchClickListener implements View.OnClickListener {


    public final int kind;
    public final Object target;

    public SwitchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        // Any kind other than 0 or 1, negative values included, falls through to the onboarding
        // action.
        switch (this.kind) {
            case 0:
                openWhatsApp(v);
                break;
            case 1: {
                runAccountAction(v);
                break;
            }
            default: {
                runGetStartedAction(v);
            }
        }
    }

    private void runGetStartedAction(View v) {
        OnboardingView onboardingView = (OnboardingView) target;

        int i = OnboardingView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(onboardingView, "this$0");
        Function0<?> function0 = onboardingView.onGetStartedClickListener;
        // The get-started callback is optional, and when none is set the click does nothing.
        if (function0 != null) {
            function0.invoke();
        }
    }

    private void runAccountAction(View v) {
        ProfileMenuView profileMenuView = (ProfileMenuView) target;

        int i = ProfileMenuView.DEFAULT_FLAGS;
        Intrinsics.checkNotNullParameter(profileMenuView, "this$0");
        profileMenuView.accountAction.invoke();
    }

    private void openWhatsApp(View v) {
        ContactUsFragment contactUsFragment = (ContactUsFragment) target;

        int i = ContactUsFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(contactUsFragment, "this$0");
        Context context = contactUsFragment.requireContext();

        String defaultValue = "https://api.whatsapp.com/send/?phone=15550100000&app_absent=1";

        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // Uses the same lookup as the website listener but under its own key. Configured text
        // wins; otherwise the built-in link is stored back and used.
        if (configurationManager.conf != null) {
            Configuration2.getConfig().getClass();
            String confString = configurationManager.conf.getValue("contactus.whatsapp");
            if (TextUtils2.hasText(confString)) {
                defaultValue = confString;
            } else {
                configurationManager.putValue("contactus.whatsapp", defaultValue);
            }
        } else {
            configurationManager.putValue("contactus.whatsapp", defaultValue);
        }
        String _confString = defaultValue;
        Intrinsics.checkNotNullExpressionValue(_confString, "_confString(key, defaultValue)");
        // The view intent lets the system pick the handling app, and the URL is passed on
        // unchanged.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(_confString)));
    }
}
