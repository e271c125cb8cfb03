// Stands in for firebase-common-ktx's entry point (see FirebaseAnalytics.java).
package com.google.firebase.ktx

object Firebase
