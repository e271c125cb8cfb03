package com.gardavan.app.presentation.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.scheduler.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.Stack
import java.util.concurrent.TimeUnit
import layout.LinearParams

/**
 * The navigator's bottom bar: one view per tab, side by side. A tap selects its tab (taps closer
 * than [THROTTLE_MS] apart are dropped) unless the filter refuses it; each selected tab is pushed
 * on [backStack], which back presses walk down, and reported to the listener.
 */
@SuppressLint("ViewConstructor")
class TabBarView(
    context: Context,
    private val items: List<TabItem>,
    private val filter: TabFilter?,
    private val listener: OnTabSelectedListener?,
    val backStack: Stack<Tab>
) : LinearLayout(context) {

    data class Tab(val tag: String, val position: Int)

    class TabItem(val view: View, val tag: String)

    interface OnTabSelectedListener {
        fun onItemSelected(tab: Tab)
    }

    interface TabFilter {
        fun canSelectTab(tag: String): Boolean
    }

    private val taps = PublishSubject.create<String>()

    var throttleDisposable: Disposable = subscribeTaps()
        private set

    private fun subscribeTaps(): Disposable = taps.throttleFirst(THROTTLE_MS, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { tag -> if (filter?.canSelectTab(tag) != false) selectTab(tag, true) }

    /** A kept navigator view comes back after its fragment's view bag disposed the taps: they start again. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (throttleDisposable.isDisposed) throttleDisposable = subscribeTaps()
    }

    init {
        orientation = HORIZONTAL
        items.forEach { item ->
            item.view.setOnClickListener { taps.onNext(item.tag) }
            addView(item.view, LinearParams.Factory.createWeightedMatchParent())
        }
        if (backStack.isEmpty()) backStack.push(Tab(items.first().tag, 0))
        showSelected(backStack.peek().tag)
    }

    /** selectTab under the name the navigator's observer calls. */
    fun a(tag: String, addToStack: Boolean) = selectTab(tag, addToStack)

    /** Selects the tab with [tag]; [addToStack] is false when going back to it. */
    fun selectTab(tag: String, addToStack: Boolean) {
        val position = items.indexOfFirst { it.tag == tag }
        if (position < 0) return
        val tab = Tab(tag, position)
        if (addToStack && backStack.lastOrNull() != tab) backStack.push(tab)
        showSelected(tag)
        listener?.onItemSelected(tab)
    }

    private fun showSelected(tag: String) {
        items.forEach { it.view.isSelected = it.tag == tag }
    }

    companion object {
        const val THROTTLE_MS = 300L
    }
}
