/*
 * Keeps two untyped fields whose meaning depends on the constructor used. createBackground casts
 * them to a Context and a LanguageManager, so it relies on the second constructor. getString casts
 * them to Resources and a package-name String, which matches the first. The third constructor
 * stores a Context and a String.
 */
package app.resources

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.Gravity
import drawable.BackgroundBuilder
import app.drawable.LayerList
import app.language.LanguageManager
import app.support.AndroidHelpers
import com.gardavan.app.R
import style.ColorPalette

class StringResources {
	val resources: Any
	val localization: Any

	constructor(context: Context) {
		Checks.checkNotNull(context)
		this.resources = context.resources
		// Stores the package name that owns this known string id, which getString then uses for
		// lookups.
		this.localization = (resources as Resources).getResourcePackageName(R.string.common_google_play_services_unknown_issue)
	}

	constructor(context: Context, localizationManager: LanguageManager) {
		this.resources = context
		this.localization = localizationManager
	}

	constructor(context: Context, name: String) {
		this.resources = context
		this.localization = name
	}

	/**
	 * Builds a single gray layer whose corner radius is half of 1dp. It is inset 20dp from the
	 * left in LTR or from the right in RTL, and it is then copied into a LayerDrawable.
	 */
	fun createBackground(): LayerDrawable {
		val localizationManager = localization as LanguageManager
		val builder = LayerList()
		val layer = BackgroundBuilder(resources as Context)
		layer.setFillColor(ColorPalette.gray5)
		layer.shape.cornerRadius = AndroidHelpers.dpToPx(1) / 2
		val drawable = layer.build()
		builder.layers.add(LayerList.Layer(drawable))
		builder.layers.last().left = if (localizationManager.isRtl()) 0 else AndroidHelpers.dpToPx(20)
		builder.layers.last().right = if (localizationManager.isRtl()) AndroidHelpers.dpToPx(20) else 0
		val drawables = builder.layers.map { it.drawable }.toTypedArray()
		val layerDrawable = LayerDrawable(drawables)
		for (index in 0 until builder.layers.size) {
			val item = builder.layers[index]
			layerDrawable.setLayerInset(index, item.left, 0, item.right, 0)
			if (Build.VERSION.SDK_INT >= 23) {
				// Relative insets are applied here only when start or end differs from
				// Int.MIN_VALUE.
				if (item.start != Int.MIN_VALUE || item.end != Int.MIN_VALUE) {
					layerDrawable.setLayerInsetRelative(index, item.start, 0, item.end, 0)
				}
			}
			layerDrawable.setId(index, index)
			if (Build.VERSION.SDK_INT >= 23) {
				layerDrawable.setLayerGravity(index, Gravity.NO_GRAVITY)
				layerDrawable.setLayerInsetStart(index, item.start)
				layerDrawable.setLayerInsetEnd(index, item.end)
			}
		}
		layerDrawable.paddingMode = LayerDrawable.PADDING_MODE_NEST
		if (Build.VERSION.SDK_INT >= 23) {
			layerDrawable.setPaddingRelative(0, 0, 0, 0)
			// Auto-mirroring is off because the left and right insets were already chosen by
			// direction above.
			layerDrawable.setAutoMirrored(false)
		}
		return layerDrawable
	}

	fun getString(name: String): String? {
		val resourceId = (resources as Resources).getIdentifier(name, "string", localization as String)
		// getIdentifier returns 0 when no string resource has that name, so a missing name yields
		// null.
		if (resourceId == 0)
			return null
		return (resources as Resources).getString(resourceId)
	}
}
