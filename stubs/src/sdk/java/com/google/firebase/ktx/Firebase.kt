// Part of the Firebase Analytics stand-in (see FirebaseAnalytics.kt): the Firebase entry point.
package com.google.firebase.ktx

object Firebase
