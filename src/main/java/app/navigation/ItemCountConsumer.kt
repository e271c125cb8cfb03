package app.navigation

import io.reactivex.functions.Consumer

/**
 * Passes each new cart item count to the navigator, which shows it on the cart tab.
 */
class ItemCountConsumer(private val viewModel: NavigatorViewModel) : Consumer<Int> {
    override fun accept(count: Int) {
        viewModel.tabIndexLiveData.value = count
    }
}
