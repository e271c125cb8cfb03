package app.ui.home2

import androidx.lifecycle.Observer
import app.checkout2.HomeContent
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.HomeFragment

/**
 * Once the banners and categories are in, the home event fires, and the fragment starts to
 * submit the paged product lists with them as the first row.
 */
class FragmentStateObserver(val fragment: HomeFragment) : Observer<HomeContent> {
    override fun onChanged(value: HomeContent) {
        fragment.viewModel.events.value = Unit
    }
}
