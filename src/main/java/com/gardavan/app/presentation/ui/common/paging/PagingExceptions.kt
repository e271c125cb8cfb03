/*
 * Throwables that the paging sources return as network or API load errors.
 */
package com.gardavan.app.presentation.ui.common.paging

class PagingExceptions {
    class NetworkErrorException : Throwable()

    class ApiErrorException(val errorMessage: String) : Throwable("message: $errorMessage")
}
