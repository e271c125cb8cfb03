/*
 * One page of products, its filter-and-sort state and whether more pages follow.
 */
package app.checkout2

import app.network.DomainModel
import com.gardavan.app.core.entity.FilterAndSort

data class ProductsList(
	val products: List<ListingProduct>,
	val filterAndSort: FilterAndSort,
	val hasNextPage: Boolean
) : DomainModel
