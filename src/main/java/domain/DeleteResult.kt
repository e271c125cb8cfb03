package domain

import app.network.DomainModel

/**
 * The result of a delete the server accepted.
 */
class DeleteResult : DomainModel
