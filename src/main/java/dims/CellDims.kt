package dims

/**
 * The size of a list or grid cell: a width, and a height given directly or by an aspect ratio.
 * sizeFor fits as many cells as the available width holds, with horizontalMargin between them.
 */
open class CellDims(
    val aspectRatio: Float?,
    val itemWidth: Int,
    val itemHeight: Int?,
    val horizontalMargin: Int
) {
    @JvmField
    val width: Int = itemWidth

    @JvmField
    val height: Int? = itemHeight ?: aspectRatio?.let { (itemWidth / it).toInt() }

    data class ItemSize(val width: Int, val height: Int)

    class Span(val spanCount: Int, val spacing: Int, val itemSize: ItemSize) {
        val columnCount: Int get() = spanCount
        val columns: Int get() = spanCount
    }

    fun resolve(availableWidth: Int): Span = sizeFor(availableWidth)

    fun layoutFor(availableWidth: Int): Span = sizeFor(availableWidth)

    fun forWidth(availableWidth: Int): Span = sizeFor(availableWidth)

    fun sizeFor(availableWidth: Int): Span {
        val spanCount = ((availableWidth - horizontalMargin) / (itemWidth + horizontalMargin)).coerceAtLeast(1)
        val cellWidth = (availableWidth - horizontalMargin * (spanCount + 1)) / spanCount
        val cellHeight = itemHeight ?: aspectRatio?.let { (cellWidth / it).toInt() } ?: cellWidth
        return Span(spanCount, horizontalMargin, ItemSize(cellWidth, cellHeight))
    }
}
