package zoom

import android.content.Context
import android.widget.FrameLayout
import app.colors.ColorPair
import app.icon.ResourceIconView
import layout.FrameParams

/**
 * A themed icon: the icon resource named by setIcon, filled with the colour of setColor for the
 * current theme. Padding set on this view shrinks the icon inside it.
 */
open class ErrorIndicator(context: Context) : FrameLayout(context) {

    private val iconView = ResourceIconView(context)

    init {
        addView(iconView, FrameParams.matchParent())
    }

    fun setIcon(resourceName: String?) = iconView.setIcon(resourceName)

    fun setColor(color: ColorPair) = iconView.setFillColor(color.resolve(context))

    /** The names some views set the colour and icon by; null leaves them as they are. */
    @get:JvmName("colorPair") @set:JvmName("assignColor")
    var color: ColorPair? = null
        set(value) {
            field = value
            value?.let { setColor(it) }
        }

    @get:JvmName("iconName") @set:JvmName("assignIcon")
    var icon: String? = null
        set(value) {
            field = value
            value?.let { setIcon(it) }
        }

    /** The fill colour now drawn. */
    fun getColor(): Int = iconView.fillColor ?: 0
}
