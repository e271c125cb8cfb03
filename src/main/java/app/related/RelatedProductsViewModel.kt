/*
 * Holds the related-products screen state: a filter set limited to one product id and a live cart
 * item count. The init block subscribes to the cart manager's item count on the main thread and
 * mirrors each value into cartCount. onCleared disposes that subscription so updates stop once the
 * view model is cleared.
 */
package app.related

import androidx.lifecycle.MutableLiveData

import app.ui.BaseFragmentViewModel

import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.data.cart.CartManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver

class RelatedProductsViewModel(
    relatedToId: String,
    val cartManager: CartManager
) : BaseFragmentViewModel() {

    private var subscription: LambdaObserver<Int>? = null
    val appliedFilters = AppliedFilters().apply {
        // Limits results to products related to relatedToId.
        hashMap["filter[related_to_id]"] = AppliedFilters.Filter("RelatedProduct", relatedToId)
    }
    val cartCount = MutableLiveData<Int>()

    init {
        // Delivering on the main thread is needed because assigning LiveData.value from another
        // thread throws.
        val itemCountUpdates = cartManager.itemCount.observeOn(AndroidSchedulers.mainThread())
        val observer = LambdaObserver<Int>({
            cartCount.value = it
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        itemCountUpdates.subscribe(observer)
        subscription = observer
    }

    override fun onCleared() {
        // Disposing stops further cartCount updates and lets the observer be released.
        subscription?.let { DisposableHelper.dispose(it) }
        subscription = null
    }
}
