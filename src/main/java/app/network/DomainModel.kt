package app.network

/**
 * Marker for the app's domain models, the values an ApiResult.Data carries.
 */
interface DomainModel
