/*
 * Builds the profile menu as a vertical column of five setting rows (Profile, Address Book, Order
 * History, My wishlist, Sign Out), each wired to one constructor callback, inside a StateLayout.
 * createRow wraps each SettingItemView with horizontal padding and a gray separator beneath it,
 * inset from the start edge except under the wishlist row, where it spans the full width and sets
 * Sign Out apart. The state overrides keep the menu visible: only loading shows progress, while
 * error, network-error and empty states all show the content.
 */
package app.presentation.listeners

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.ext.applyBackgroundColor
import app.ext.setMarginsEdges
import app.language.LanguageManager
import app.support.AndroidHelpers
import app.ui.navigator.ScreenLayout
import app.ui.row.SettingItemView
import layout.LinearParams
import style.ColorPalette

/**
 * Lint's ViewConstructor check is suppressed because this view takes callbacks in its constructor
 * and so has no constructor that layout inflation could call.
 */
@SuppressLint("ViewConstructor")
class ProfileMenuView(
        context: Context,
        private val localizationManager: LanguageManager,
        @JvmField val accountAction: () -> Unit,
        @JvmField val addressAction: () -> Unit,
        private val ordersAction: () -> Unit,
        @JvmField val wishlistAction: () -> Unit,
        @JvmField val signOutAction: () -> Unit,
        override val retryAction: () -> Unit
) : ScreenLayout.StateLayout(context, localizationManager, false) {

    /**
     * Twenty dp converted to pixels once per instance; createRow uses it as the start and end
     * padding of every row item and as the start margin of the inset separators, so the two line
     * up.
     */
    private val padding =
            AndroidHelpers.dpToPx(20)

    /**
     * Everything is built eagerly here, so all five rows exist as soon as the view is constructed;
     * the click listeners only call the stored lambdas, and what those do is decided by the
     * caller.
     */
    init {
        // Clearing the layout transition turns off the ViewGroup's automatic animations when
        // children are added, removed or change visibility.
        layoutTransition = null
        // The column built below becomes this view's content; the trailing true is a flag defined
        // by setContentView in the base layout.
        setContentView(
                LinearLayout(context)
                        .apply {
                            // Rows stack top to bottom in the order they are added below, which is
                            // their on-screen order.
                            orientation =
                                    LinearLayout.VERTICAL
                            addView(
                                    createRow(
                                            SettingItemView(
                                                            context,
                                                            localizationManager
                                                    )
                                                    .apply {
                                                        // Labels go through localized, so the visible text
                                                        // is whatever that helper returns for each key.
                                                        setText(
                                                                localized(
                                                                    "Profile"
                                                                )
                                                        )
                                                        // The icon is passed to SettingItemView as a string
                                                        // name; every row except Sign Out tints it with
                                                        // gray4.
                                                        showIcon(
                                                                "accountIcon",
                                                                ColorPalette
                                                                        .gray4
                                                        )
                                                        setOnClickListener {
                                                            accountAction()
                                                        }
                                                    },
                                            divider = false
                                    ),
                                    LinearParams.Factory
                                            .createMatchWidthWrapHeight()
                            )

                            addView(
                                    createRow(
                                            SettingItemView(
                                                            context,
                                                            localizationManager
                                                    )
                                                    .apply {
                                                        setText(
                                                                localized(
                                                                    "Address Book"
                                                                )
                                                        )
                                                        showIcon(
                                                                "location",
                                                                ColorPalette
                                                                        .gray4
                                                        )
                                                        setOnClickListener {
                                                            addressAction()
                                                        }
                                                    },
                                            divider = false
                                    ),
                                    LinearParams.Factory
                                            .createMatchWidthWrapHeight()
                            )

                            addView(
                                    createRow(
                                            SettingItemView(
                                                            context,
                                                            localizationManager
                                                    )
                                                    .apply {
                                                        setText(
                                                                localized(
                                                                    "Order History"
                                                                )
                                                        )
                                                        showIcon(
                                                                "checkList",
                                                                ColorPalette
                                                                        .gray4
                                                        )
                                                        setOnClickListener {
                                                            // ordersAction is private, unlike the other actions,
                                                            // which are exposed as Java fields through
                                                            // @JvmField.
                                                            ordersAction()
                                                        }
                                                    },
                                            divider = false
                                    ),
                                    LinearParams.Factory
                                            .createMatchWidthWrapHeight()
                            )

                            // The wishlist row is the only one created with divider = true, giving
                            // it the full-width separator that marks the boundary before the Sign
                            // Out row.
                            addView(
                                    createRow(
                                            SettingItemView(
                                                            context,
                                                            localizationManager
                                                    )
                                                    .apply {
                                                        setText(
                                                                localized(
                                                                    "My wishlist"
                                                                )
                                                        )
                                                        showIcon(
                                                                "heart",
                                                                ColorPalette
                                                                        .gray4
                                                        )
                                                        setOnClickListener {
                                                            wishlistAction()
                                                        }
                                                    },
                                            divider = true
                                    ),
                                    LinearParams.Factory
                                            .createMatchWidthWrapHeight()
                            )

                            // Sign Out differs from the other rows: its arrow icon is hidden and
                            // its icon is tinted red instead of gray4.
                            addView(
                                    createRow(
                                            SettingItemView(
                                                            context,
                                                            localizationManager
                                                    )
                                                    .apply {
                                                        setArrowIconViewVisible(
                                                                false
                                                        )
                                                        setText(
                                                                localized(
                                                                    "Sign Out"
                                                                )
                                                        )
                                                        showIcon(
                                                                "signOut",
                                                                ColorPalette.red
                                                        )
                                                        setOnClickListener {
                                                            signOutAction()
                                                        }
                                                    },
                                            divider = false
                                    ),
                                    LinearParams.Factory
                                            .createMatchWidthWrapHeight()
                            )
                        },
                true
        )
    }

    /**
     * Wraps one item in its own vertical LinearLayout so the item and its separator move together
     * as a single child of the menu column. Both branches add a separator view with
     * LinearParams.divider(); only the margins differ.
     */
    private fun createRow(item: SettingItemView, divider: Boolean) =
            LinearLayout(context)
                    .apply {
                        orientation = LinearLayout.VERTICAL
                        // setPaddingRelative pads the start and end sides, so it mirrors in a
                        // right-to-left layout; it is set on the item, not the wrapper, so a
                        // full-width separator can still reach the wrapper's edges.
                        item.setPaddingRelative(padding, 0, padding, 0)
                        addView(
                                item,
                                LinearParams.Factory
                                        .createMatchWidthWrapHeight()
                        )
                        // Here divider = true means a full-width separator with no margins; false
                        // still draws a separator, only inset from the start.
                        if (divider) {
                            addView(
                                    View(
                                            context
                                    )
                                            .apply {
                                                // Separators are plain Views filled with gray5;
                                                // their size comes from the LinearParams.divider()
                                                // layout params.
                                                this.applyBackgroundColor(ColorPalette.gray5
                                                )
                                            },
                                    LinearParams.divider()
                            )
                        } else {
                            // Inset the separator so it starts under the row's text
                            addView(
                                    View(
                                            context
                                    )
                                            .apply {
                                                this.applyBackgroundColor(ColorPalette.gray5
                                                )
                                            },
                                    LinearParams.divider()
                                            .apply {
                                                // Only the first margin is set, to the same value as
                                                // the item's start padding, so with padding P the
                                                // line begins P pixels in and runs to the far edge.
                                                setMarginsEdges(
                                                                padding,
                                                                0,
                                                                0,
                                                                0
                                                        )
                                            }
                            )
                        }
                    }

    /**
     * Only showLoading turns the progress indicator on. The other state callbacks below all fall
     * back to the content.
     */
    override fun showLoading() {
        showProgress(true)
    }

    /**
     * The message is not used; the menu content is shown instead.
     */
    override fun showError(msg: String) {
        showContent()
    }

    /**
     * Handled the same way as showError: the content stays visible.
     */
    override fun showNetworkError() {
        showContent()
    }

    /**
     * The empty state shows the content, not a progress indicator.
     */
    override fun showEmpty() {
        showContent()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
