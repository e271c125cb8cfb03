/*
 * Reads every key and value row of the catalystLocalStorage table into a map, from the RKStorage
 * database opened read-only.
 */
package app.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * Reads the key-value table the app's former version kept in its RKStorage database.
 */
class RkStorageReader(private val context: Context) {
    fun read(): Map<String, String> {
        val values = hashMapOf<String, String>()
        // use closes the database and the cursor when reading ends, including on failure.
        SQLiteDatabase.openDatabase(
            context.getDatabasePath("RKStorage").path, null, SQLiteDatabase.OPEN_READONLY
        ).use { db ->
            db.rawQuery("SELECT key, value FROM catalystLocalStorage", null).use { cursor ->
                while (cursor.moveToNext()) {
                    // A repeated key keeps the row read last.
                    values[cursor.getString(0)] = cursor.getString(1)
                }
            }
        }
        return values
    }
}
