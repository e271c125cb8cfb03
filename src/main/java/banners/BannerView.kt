/*
 * Declares BannerView, a bare View subclass with no drawing or behavior of its own.
 */
package banners

import android.content.Context
import android.view.View

class BannerView(context: Context?) : View(context)
