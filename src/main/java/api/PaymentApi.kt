package api

/**
 * The payment endpoints; the app calls none of them directly, payment goes through orders/onepage.
 */
interface PaymentApi
