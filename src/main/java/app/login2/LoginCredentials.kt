/*
 * Carries an email and password together as one value, with data-class equality.
 */
package app.login2

data class LoginCredentials(val email: String, val password: String) {
    override fun toString(): String = "LoginProperty(email=$email, password=$password)"
}
