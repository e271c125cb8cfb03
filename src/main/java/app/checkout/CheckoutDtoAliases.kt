package app.checkout

/** The two request bodies of package checkout, under the package their callers import. */
typealias SignupDto = checkout.SignupDto
typealias WishlistItemDto = checkout.WishlistItemDto
