/*
 * Converts one image entry to ImageElementContent, passing the nullable position first and the url
 * second.
 */
package app.data.dao

import app.checkout2.ImageElementContent
import json.JsonName

data class ImageElementDAO(
    @JsonName("url")
    private val url: String,
    @JsonName("position")
    private val position: Int?
) {
    fun toImageElement(): ImageElementContent = ImageElementContent(
        position,
        url
    )
}
