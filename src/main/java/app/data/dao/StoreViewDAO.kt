/*
 * Unwraps the store view reply, where the areas sit under its customization object, and builds
 * StoreViews through AreaDAO.toArea.
 */
package app.data.dao

import app.checkout2.StoreViews
import app.network.DomainModel
import com.google.gson.annotations.SerializedName

data class StoreViewDao(
    @SerializedName("storeview") val storeview: StoreViewItemDAO,
) {
    fun toStoreView(): StoreViews = StoreViews(
        storeview.area.toArea()
    )

    data class StoreViewItemDAO(
        @SerializedName("customization") val area: AreaDAO
        ){

    }
}
