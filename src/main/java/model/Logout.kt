package model

import app.network.DomainModel

/**
 * The result of a logout the server accepted.
 */
class Logout : DomainModel
