/*
 * Marker type, so service factories accept only interceptors declared as API interceptors.
 */
package app.dialog

import okhttp3.Interceptor

interface ApiInterceptor : Interceptor
