/*
 * Observes LiveData for one of two fragments, chosen by kind. Kind 0 ignores the posted value and
 * sets "tab_home" on the AccountFragment's NavigatorViewModel navigationEvent. Any other kind
 * casts the value to a Language and shows it in the SelectLanguageFragment's content view.
 */
package app.presentation.listeners;

import androidx.lifecycle.Observer;

import com.gardavan.app.presentation.ui.screen.navigator.fragments.account.AccountFragment;
import com.gardavan.app.presentation.ui.screen.selectlangauge.SelectLanguageFragment;

import app.language.LanguageManager.Language;

import app.navigation.NavigatorViewModel;

import app.ui.BaseVmFragment;

import app.ui.onboarding.SelectLanguageView;

public final class FragmentObserver implements Observer<Object> {

    public final int kind;

    public final BaseVmFragment target;

    public FragmentObserver(final BaseVmFragment owner, final int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onChanged(final Object param){
        switch (this.kind) {
            case 0: {
                // For kind 0 the owner must really be an AccountFragment, because the constructor
                // accepts any BaseVmFragment.
                final AccountFragment fragment = (AccountFragment) this.target;
                ((NavigatorViewModel) fragment.navigatorViewModelLazy.getValue()).navigationEvent.setValue("tab_home");
                break;
            }
            default: {
                final SelectLanguageFragment fragment = (SelectLanguageFragment) this.target;
                final SelectLanguageView view = (SelectLanguageView) fragment.contentView;
                // When the fragment has no content view, the posted language is dropped and not
                // kept for later.
                if (view != null) {
                    view.setLanguage((Language) param);
                }
                return;
            }
        }
    }
}
