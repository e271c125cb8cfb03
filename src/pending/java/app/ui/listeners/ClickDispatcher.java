/*
 * One listener class serves five kinds of click, with target cast to the matching type; a target
 * of the wrong type throws ClassCastException. Kind 0 forwards the selected area to
 * EditAddressView's area callback. Kind 1 dials the first contact number or copies it. Kind 2
 * closes the navigation drawer, then opens favorites. Kind 3 confirms the chosen language. Any
 * other value focuses a HintSpinnerView's spinner.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.o_2;

import app.configuration.ConfigurationManager;

import app.language.LanguageManager;

import app.lifecycle.TextUtils2;

import app.support.Configuration2;

import app.ui.navigator.HintSpinnerView;
import app.ui.onboarding.SelectLanguageViewModel;

import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressView;
import com.gardavan.app.presentation.ui.screen.contactus.ContactUsFragment;
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorView;
import com.gardavan.app.presentation.ui.screen.selectlangauge.SelectLanguageFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 through 3 select a handler; every other value falls through to the spinner case.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                EditAddressView addressView = (EditAddressView) target;
                Intrinsics.checkNotNullParameter(addressView, "this$0");
                // selectedArea may be null when nothing has been chosen yet; it is passed through
                // unchanged.
                addressView.onSelectAreaClick.invoke(addressView.selectedArea);
                break;
            }
            case 1: {
                ContactUsFragment fragment = (ContactUsFragment) target;
                int i = ContactUsFragment.DEFAULT_INDEX;
                // Used only on the clipboard path, when remoteConfig gives no value.
                String number = "+15550100001";
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                try {
                    Context context = fragment.requireContext();
                    ConfigurationManager configuration = ConfigurationManager.getInstance();
                    String configured;
                    // Same lookup as the second call number, but through remoteConfig and
                    // putDefault. A missing config or a blank value stores the default and uses
                    // it.
                    if (configuration.remoteConfig != null) {
                        Configuration2.getInstance();
                        configured = configuration.remoteConfig.getString("contactus.call.first");
                        if (!TextUtils2.hasText(configured)) {
                            configuration.putDefault("contactus.call.first", "+15550100001");
                            configured = "+15550100001";
                        }
                    } else {
                        configuration.putDefault("contactus.call.first", "+15550100001");
                        configured = "+15550100001";
                    }
                    Intrinsics.checkNotNullExpressionValue(configured, "_confString(key, defaultValue)");
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + configured));
                    // When no activity handles ACTION_DIAL, throwing routes to the same catch that
                    // a failing startActivity reaches, which copies the number instead.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        throw new ActivityNotFoundException();
                    }
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no dialer available: copy the number instead
                    ConfigurationManager configuration = ConfigurationManager.getInstance();
                    if (configuration.remoteConfig != null) {
                        Configuration2.getInstance();
                        String configured = configuration.remoteConfig.getString("contactus.call.first");
                        if (TextUtils2.hasText(configured)) {
                            number = configured;
                        } else {
                            configuration.putDefault("contactus.call.first", "+15550100001");
                        }
                    } else {
                        configuration.putDefault("contactus.call.first", "+15550100001");
                    }
                    Intrinsics.checkNotNullExpressionValue(number, "_confString(key, defaultValue)");
                    fragment.copyToClipboard("Call", number);
                    // Unlike the second call number, this path confirms with showMessage and the
                    // text passed through o_2.g.
                    fragment.showMessage(o_2.g("Copied to the clipboard"));
                }
                break;
            }
            case 2: {
                NavigatorView navigatorView = (NavigatorView) target;
                int d = NavigatorView.DEFAULT_TAB_INDEX;
                Intrinsics.checkNotNullParameter(navigatorView, "this$0");
                // The drawer is closed first, so the favorites callback runs with the drawer
                // already shut.
                navigatorView.closeNavigationDrawer();
                navigatorView.getOnFavoritesClick().invoke();
                break;
            }
            case 3: {
                SelectLanguageFragment selectLanguageFragment = (SelectLanguageFragment) target;
                Intrinsics.checkNotNullParameter(selectLanguageFragment, "this$0");
                SelectLanguageViewModel viewModelVar = selectLanguageFragment.getViewModel();
                LanguageManager.Language language = viewModelVar.languageLiveData.getValue();
                // With no language chosen, nothing is saved; a fresh Object is posted to
                // refreshEvent instead.
                if (language == null) {
                    viewModelVar.refreshEvent.setValue(new Object());
                } else {
                    // With a language, it is applied to the localization manager and recorded as
                    // selected, then published on pendingLanguage. Observers of pendingLanguage
                    // therefore run after both earlier steps.
                    viewModelVar.localizationManager.setLanguage(language);
                    viewModelVar.settingRepository.markLanguageSelected();
                    viewModelVar.pendingLanguage.setValue(language);
                }
                break;
            }
            default: {
                HintSpinnerView view = (HintSpinnerView) target;
                int count = HintSpinnerView.defaultState;
                Intrinsics.checkNotNullParameter(view, "this$0");
                view.spinner.requestFocus();
                break;
            }
        }
    }
}
