/*
 * Maps every item of a paging stream through a HomeItem.Transform built from the held HomeContent,
 * returning new PagingData of HomeItems.
 */
package app.ui.home2

import androidx.paging.map
import app.arch.Function
import app.checkout2.HomeContent
import app.checkout2.HomeItem
import androidx.paging.PagingData

class HomeItemsTransform<I, O>(val homeItems: HomeContent): Function<PagingData<HomeItem>, PagingData<HomeItem>> {

    override fun apply(pagingData: PagingData<HomeItem>): PagingData<HomeItem> {

        return pagingData.map(HomeItem.Transform(homeItems))
    }
}
