package app.navigation.productdetail

import com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailViewModel
import io.reactivex.functions.Consumer

/**
 * Posts each new cart item count to the product detail's badge.
 */
class CartUpdateConsumer(private val viewModel: ProductDetailViewModel) : Consumer<Int> {
    override fun accept(count: Int) {
        viewModel.cartCountLiveData.value = count
    }
}
