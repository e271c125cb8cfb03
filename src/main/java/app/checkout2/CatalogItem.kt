/*
 * Closed set of catalog entry kinds, so a when over CatalogItem can be exhaustive without an else
 * branch.
 */
package app.checkout2

import app.network.DomainModel

sealed class CatalogItem : DomainModel {
    /**
     * Stateless singleton case, compared by identity rather than by fields.
     */
    object NoCatalogItem : CatalogItem()

    data class Product(
            val id: String,
            val name: String,
    ) : CatalogItem()

    data class CategoryRef(
            val id: String,
            val name: String,
            val hasChild: Boolean
    ) : CatalogItem()

    data class PageRef(val id: String) : CatalogItem()
}
