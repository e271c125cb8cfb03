package errors

import com.gardavan.app.data.network.model.dao.ServerErrorDAO

/**
 * The error the app shows: the first of the server's list.
 */
fun firstError(errors: List<ServerErrorDAO.ItemDAO>): ServerErrorDAO.ItemDAO = errors.first()

fun List<ServerErrorDAO.ItemDAO>.getFirstError(): ServerErrorDAO.ItemDAO = firstError(this)
