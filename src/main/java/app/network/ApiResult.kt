package app.network

sealed class ApiResult<out T> {

    override fun toString(): String = when (this) {
        is Data<*> -> "Data(model=$model)"
        is ApiError -> "ApiError(code= $code, msg=$message)"
        is NetworkError -> "NetworkError(e= $e)"
    }

    /**
     * Nothing as the type argument lets an error stand in for an ApiResult of any T.
     */
    data class ApiError(val code: Int, val message: String) : ApiResult<Nothing>()

    data class NetworkError(val e: Throwable) : ApiResult<Nothing>()

    data class Data<T : DomainModel>(val model: T) : ApiResult<T>() {
        /** Lets a caller name the argument data; the same as the primary constructor. */
        constructor(data: T, @Suppress("UNUSED_PARAMETER") unused: Unit = Unit) : this(data)
    }

    /** The names some repositories build the two error results under. */
    companion object {
        fun Error(code: Int, message: String): ApiResult<Nothing> = ApiError(code, message)
        fun Failure(e: Throwable): ApiResult<Nothing> = NetworkError(e)
    }
}

// The names the track-order screen reads a result by.
val <T : DomainModel> ApiResult.Data<T>.data: T get() = model
val ApiResult.ApiError.error: String get() = message
