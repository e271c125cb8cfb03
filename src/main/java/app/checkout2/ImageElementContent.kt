/*
 * Product image: its URL and an optional position number.
 */
package app.checkout2

import app.network.DomainModel

data class ImageElementContent(
    val position: Int?,
    val url: String
) : DomainModel
