/*
 * Builds the main screen as a DrawerLayout. The main content is a vertical column holding an
 * action bar, a ViewPager2 of four tab fragments and a bottom tab bar, and a side menu is added as
 * the drawer. The tabs list feeds both the pager pages and the tab bar items, so a tab's index is
 * its pager position. Actions are passed out through the constructor callbacks. The drawer side
 * depends on localizationManager.isRtl(), and the menu placement, openDrawer and
 * closeNavigationDrawer all work it out the same way.
 */
package com.gardavan.app.presentation.ui.screen.navigator

import app.ui.pager.TabFragmentAdapter
import android.annotation.SuppressLint
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.ui.BaseVmViewStateFragment
import com.lanrevan.nzcodebase.extenstions.tag
import com.gardavan.app.presentation.component.TabBarView
import com.gardavan.app.presentation.ui.screen.navigator.fragments.account.AccountFragment
import com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.CartFragment
import com.gardavan.app.presentation.ui.screen.navigator.fragments.catergory.CategoryFragment
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.HomeFragment
import com.gardavan.app.presentation.view.FormFields
import java.util.Stack
import layout.DrawerParams
import layout.LinearParams
import app.language.LanguageManager
import app.navigation.NavigatorTabSelectionListener
import app.ui.navigator.ActionBarView
import app.ui.navigator.MenuPanelView
import style.ColorPalette
import style.DimensionResolver
import app.ext.dpToPx
import zoom.ErrorIndicator

@SuppressLint("ViewConstructor", "RtlHardcoded")
class NavigatorView(
    fragment: Fragment,
    val themeColor: Int,
    val localizationManager: LanguageManager,
    val savedTabs: Stack<TabBarView.Tab>?,
    val isBackEnabled: () -> Boolean,
    val onTabTagChanged: (String) -> Unit,
    val onHomeTabSelected: (Boolean) -> Unit,
    val onLoginClick: () -> Unit,
    val onSignUpClick: () -> Unit,
    val onLogoutClick: () -> Unit,
    val onProfileClick: () -> Unit,
    val onOrdersClick: () -> Unit,
    val onAddressClick: () -> Unit,
    val onFavoritesClick: () -> Unit,
    val onRepeatedTap: () -> Unit,
) : DrawerLayout(fragment.requireActivity()) {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Order matters: index 0 is home, 1 categories, 2 cart and 3 account, and each index is both
     * the pager position and the tab bar position.
     */
    var tabs: List<TabContainer>
    lateinit var cartTab: FormFields.CartTabView
    /**
     * Assigned inside the container's apply block during init, before the tab bar is built;
     * NavigatorTabSelectedListener reads it on every selection.
     */
    lateinit var pager: ViewPager2
    val tabBarContainer: FormFields
    /**
     * Counts action bar taps toward the fifth-tap trigger below; nothing resets it over time, so
     * taps spread far apart still add up.
     */
    var clickCount = 0

    init {
        // Created before tabs so that the same instance can go into the cart TabContainer.
        cartTab = FormFields.CartTabView(context, localized("Cart"), themeColor)
        tabs = listOf(
            TabContainer(
                tag = "tab_home",
                fragment = HomeFragment(),
                view = FormFields.ExpandableTabView(
                    context = context,
                    title = localized("Home"),
                    icon = "home",
                    themeColor = themeColor,
                    selected = true,
                )
            ),
            TabContainer(
                tag = "tab_category",
                fragment = CategoryFragment(),
                view = FormFields.ExpandableTabView(
                    context = context,
                    title = localized("Categories"),
                    icon = "category",
                    themeColor = themeColor,
                )
            ),
            TabContainer(
                tag = "tab_cart",
                fragment = CartFragment(),
                view = cartTab
            ),
            TabContainer(
                tag = "tab_account",
                fragment = AccountFragment(),
                view = FormFields.ExpandableTabView(
                    context = context,
                    title = localized("Account"),
                    icon = "accountIcon",
                    themeColor = themeColor,
                )
            ),
        )

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(
                ActionBarView.HomeActionBar(context) {
                    // Repeated taps on the action bar trigger a hidden action
                    clickCount++
                    if (clickCount > 4) {
                        // On the fifth tap clickCount becomes 5, which is the first value above 4,
                        // so the counter goes back to 0 and onRepeatedTap fires; the next trigger
                        // needs five more taps.
                        clickCount = 0
                        onRepeatedTap.invoke()
                    }
                }.apply {
                    ActionBarView.addEndItem(
                        bar = this,
                        image = ErrorIndicator(context).apply {
                            setIcon("search")
                            setColor(ColorPalette.gray2)
                        },
                        listener = { onLoginClick() }
                    )

                    // The menu icon opens the drawer on the same side the menu is attached to
                    // below; DrawerLayout throws if asked to open a side that has no drawer.
                    addStartItem(
                        icon = ErrorIndicator(context).apply {
                            setIcon("menu")
                            setColor(ColorPalette.gray2)
                        },
                        listener = {
                            openDrawer(
                                if (localizationManager.isRtl()) {
                                    Gravity.RIGHT
                                } else {
                                    Gravity.LEFT
                                }
                            )
                        },
                    )
                },
                LinearParams.Factory.createMatchWidthWrapHeight()
            )

            pager =
                ViewPager2(context).apply {
                    val startTime = System.currentTimeMillis()
                    Log.e(tag(), "createViewPager ${tabs.size} tab size")

                    // Fragments are added in tabs order, so an adapter position equals a tab
                    // index.
                    adapter = TabFragmentAdapter(fragment).apply {
                        tabs.forEach { tab ->
                            fragments.add(tab.fragment)
                        }
                    }
                    // Swiping is disabled, so pages change only through tab bar selections.
                    isUserInputEnabled = false
                    // With four tabs this is 3, which covers every other page from any position,
                    // so none of the four pages is dropped as off-screen.
                    offscreenPageLimit = tabs.size - 1
                    Log.e(tag(), "end createViewPager: ${System.currentTimeMillis() - startTime} ms")
                }
            addView(pager, LinearParams.Factory.createWeightedMatchParent())
        }

        tabBarContainer = FormFields(
            context,
            FormFields.NavigatorState(context).apply {
                this@NavigatorView.tabs.forEach { tab ->
                    this.tabs.add(TabBarView.TabItem(tab.view, tab.tag))
                }

                filter = NavigatorTabSelectionListener(this@NavigatorView)
                listener = NavigatorTabSelectedListener(this@NavigatorView)

                savedTabs?.let { stack ->
                    val copy = Stack<TabBarView.Tab>().apply {
                        addAll(stack)
                    }
                    if (copy.isNotEmpty()) {
                        backStack.run {
                            clear()
                            addAll(copy)
                        }
                    }
                }
            }
        ).apply {
            clipToOutline = false
            elevation = dpToPx(10).toFloat()
        }
        // Added after the pager, so the tab bar sits below it; its height comes from
        // DimensionResolver under the named key, with 50 passed as the second argument.
        container.addView(
            tabBarContainer,
            LinearParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionResolver.getDp("Navigator.GardavanTabBarView.height", 50)
            )
        )
        // container becomes the DrawerLayout's main content and is added before the menu, because
        // DrawerLayout expects the main content as its first child.
        addView(container, DrawerParams(width = ViewGroup.LayoutParams.MATCH_PARENT))

        // Each item closes the drawer before calling its callback; Track Order calls
        // onSignUpClick, Contact Us onLogoutClick, About Us onProfileClick, Terms & Conditions
        // onOrdersClick, Privacy Policy onAddressClick and Setting onFavoritesClick.
        MenuPanelView(context, themeColor, localizationManager).apply {
            addItem(
                label = localized("Track Order"),
                icon = "checkList",
                listener = {
                    closeNavigationDrawer()
                    onSignUpClick()
                }
            )
            addItem(
                label = localized("Contact Us"),
                icon = "phone",
                listener = {
                    closeNavigationDrawer()
                    onLogoutClick()
                }
            )
            addItem(
                label = localized("About Us"),
                icon = "info",
                listener = {
                    closeNavigationDrawer()
                    onProfileClick()
                }
            )
            addItem(
                label = localized("Terms & Conditions"),
                icon = "terms",
                listener = {
                    closeNavigationDrawer()
                    onOrdersClick()
                }
            )
            addItem(
                label = localized("Privacy Policy"),
                icon = "privacyPolicy",
                listener = {
                    closeNavigationDrawer()
                    onAddressClick()
                }
            )
            // A blank View is placed between the Privacy Policy and Setting items, using the
            // weighted parameters from LinearParams.
            itemContainer.addView(
                View(context),
                LinearParams.Factory.createWeightedMatchWidth()
            )
            addItem(
                label = localized("Setting"),
                icon = "setting",
                listener = {
                    closeNavigationDrawer()
                    onFavoritesClick()
                }
            )
        }.also { menu ->
            addView(
                menu,
                DrawerParams(width = menu.viewWidth).apply {
                    // This gravity must match the side that openDrawer and closeNavigationDrawer
                    // use, since DrawerLayout finds the drawer by gravity; in RTL the menu goes on
                    // the right.
                    gravity = if (localizationManager.isRtl()) {
                        Gravity.RIGHT
                    } else {
                        Gravity.LEFT
                    }
                }
            )
        }

        // The scrim shown over the content while the drawer is open is gray1 with alpha 178,
        // resolved against this view's context.
        ColorPalette.gray1.withAlpha(178).run {
            setScrimColor(resolve(context))
        }
    }

    /**
     * Called from each menu item listener; it uses the same RTL test as the menu's gravity so that
     * it closes the drawer that actually exists.
     */
    fun closeNavigationDrawer() {
        closeDrawer(
            if (localizationManager.isRtl()) {
                Gravity.RIGHT
            } else {
                Gravity.LEFT
            }
        )
    }

    val tabBarView: TabBarView get() = tabBarContainer.tabBarView

    /**
     * tag is given to the tab bar as each TabItem's tag, fragment becomes the pager page, and view
     * becomes the tab bar item.
     */
    data class TabContainer(
        var tag: String,
        val fragment: BaseVmViewStateFragment,
        val view: FormFields.ExpandableTabView,
    )
}
