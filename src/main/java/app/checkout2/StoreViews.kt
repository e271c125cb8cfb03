/*
 * Wraps one Area value under the field named areas.
 */
package app.checkout2

import app.network.DomainModel
import com.gardavan.app.core.entity.Area

data class StoreViews(val areas: Area) : DomainModel
