// Stands in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry
// reachable here serves, and whose collection service can't be reached: it keeps the events the
// app logs in memory and writes each one to the log. Only the members the app calls.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /** The events logged so far, oldest first, as (name, parameters). */
    val events: MutableList<Pair<String, Bundle?>> = java.util.Collections.synchronizedList(ArrayList())

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
        Log.i("FirebaseAnalytics", "event $name $params")
    }

    object Event {
        const val SIGN_UP = "sign_up"
        const val LOGIN = "login"
        const val BEGIN_CHECKOUT = "begin_checkout"
        const val ADD_TO_CART = "add_to_cart"
        const val ADD_TO_WISHLIST = "add_to_wishlist"
        const val VIEW_ITEM = "view_item"
        const val SEARCH = "search"
        const val PURCHASE = "purchase"
    }

    companion object {
        internal val instance = FirebaseAnalytics()
    }
}
