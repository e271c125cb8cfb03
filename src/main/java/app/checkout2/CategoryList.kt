/*
 * Wraps a Category list; @JvmField exposes it to Java as a field.
 */
package app.checkout2

import app.network.DomainModel
import com.gardavan.app.core.entity.Category

class CategoryList(
	@JvmField
	val categories: List<Category>
) : DomainModel
