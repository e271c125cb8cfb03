/*
 * Builds a contact screen: a back action bar pinned to the top of a FrameLayout, and below it a
 * scrolling vertical column that starts with a logo image and grows by one row and divider per
 * addMenuItem call. contentLayout is kept as a field so callers can append rows after
 * construction, and rows appear beneath the logo in call order. The bar and the scroll view share
 * the frame, so the scroll view is pushed down by the bar's minimum height and the bar is raised
 * to the front.
 */
package app.contact

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ext.applyBackgroundColor
import androidx.appcompat.widget.localized
import app.ext.applyTextColor
import app.helpers.AppUtils
import app.icon.ResourceProvider
import com.squareup.picasso.Picasso
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.presentation.view.Typography
import java.io.File
import layout.LinearParams
import zoom.ErrorIndicator

@SuppressLint("ViewConstructor")
class ContactUsView(context: Context, private val localizationManager: app.language.LanguageManager) : FrameLayout(context) {

    private val padding = app.support.AndroidHelpers.dpToPx(20)
    private val largeSpacing = app.support.AndroidHelpers.dpToPx(60)
    
    private val actionBar = app.ui.navigator.ActionBarView.BackActionBar(context, localizationManager, null).apply {
        setTitle(localized("Contact Us"))
    }
    
    private val contentLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        
        // App logo, loaded from the cached "logo" resource
        addView(ImageView(context).apply {
            // Any failure while fetching or copying the "logo" resource yields null and leaves the
            // ImageView empty instead of failing the screen; every construction copies into the
            // same cache file name.
            val file = try {
                val resource = ResourceProvider.getInstance().getResource("logo", Resource.Type.Image)
                val cacheFile = File(context.cacheDir, "logo")
                resource.copyTo(cacheFile)
                cacheFile
            } catch (e: Throwable) { null }
            if (file != null) Picasso.get().load(file).into(this)
        }, LinearParams(style.DimensionResolver.getDp("ContactUs.appIconSizeWidth", 147), style.DimensionResolver.getDp("ContactUs.appIconSizeHeight", 50)).apply { 
            gravity = Gravity.CENTER_HORIZONTAL
            AppUtils.setMarginsEdges(this, 0, largeSpacing, 0, largeSpacing)
        })
    }

    init {
        // Added first, so in FrameLayout drawing order it would sit under the scroll view until
        // bringToFront below moves it.
        addView(actionBar, layout.FrameParams.Factory.createMatchWidthWrapHeight().apply { gravity = Gravity.TOP })
        
        val scrollView = ScrollView(context).apply {
            // Stretches the column to the viewport height when it holds fewer rows than fit on
            // screen.
            isFillViewport = true
            addView(contentLayout, layout.MatchWidthParams.Factory.create())
        }
        addView(scrollView, layout.FrameParams.Factory.createMatchParent().apply {
            // The top margin equal to the bar's minimum height keeps the logo from starting under
            // the bar; it follows minimumHeight, not the bar's measured height.
            AppUtils.setMarginsEdges(this, 0, actionBar.minimumHeight, 0, 0)
        })
        
        // Moves the bar to the last child position so it is drawn over the scroll view.
        actionBar.bringToFront()
    }

    /**
     * Appends a tappable row and then a thin gray divider, both inset by padding; a null icon or
     * listener is passed through to the row unchanged.
     */
    fun addMenuItem(title: String, icon: String?, onClick: View.OnClickListener?) {
        contentLayout.addView(ContactItemView(context, icon, title).apply {
            setOnClickListener(onClick)
        }, layout.LinearParams.Factory.createMatchWidthWrapHeight().apply {
            AppUtils.setMarginsEdges(this, padding, 0, 0, 0)
        })
        
        contentLayout.addView(View(context).apply {
            applyBackgroundColor(style.ColorPalette.gray5)
        }, LinearParams.divider().apply {
            AppUtils.setMarginsEdges(this, padding, 0, 0, 0)
        })
    }

    /**
     * One contact row at least 70dp tall: a 24dp icon indicator with a 20dp margin, then the
     * title, which takes the remaining width through weighted params, all centered vertically.
     */
    @SuppressLint("ViewConstructor")
    class ContactItemView(context: Context, icon: String?, title: String) : LinearLayout(context) {
        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = app.support.AndroidHelpers.dpToPx(70)
            
            addView(ErrorIndicator(context).apply {
                color = style.ColorPalette.gray3
                this.icon = icon
            }, LinearParams(app.support.AndroidHelpers.dpToPx(24), app.support.AndroidHelpers.dpToPx(24)).apply {
                AppUtils.setMarginsEdges(this, 0, 0, app.support.AndroidHelpers.dpToPx(20), 0)
            })
            
            addView(app.ui.navigator.CaptionTextView(context).apply {
                text = title
                AppUtils.applyTypography(this, Typography.B14)
                applyTextColor(style.ColorPalette.gray1)
            }, layout.LinearParams.Factory.createWeightedWrapHeight())
        }
    }
}
