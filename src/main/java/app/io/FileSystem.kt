package app.io

import okio.Sink
import okio.Source
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Access to read and write files. [SYSTEM] is the default implementation.
 */
interface FileSystem {

    @Throws(FileNotFoundException::class)
    fun source(file: File): Source

    @Throws(FileNotFoundException::class)
    fun sink(file: File): Sink

    @Throws(FileNotFoundException::class)
    fun appendingSink(file: File): Sink


    /**
     * Declares no IOException, unlike delete.
     */
    fun deleteIfExists(file: File)

    @Throws(IOException::class)
    fun delete(file: File)

    /** Returns the size of the file. */
    fun size(file: File): Long

    fun exists(file: File): Boolean

    fun atomicMove(source: File, target: File)

    companion object {
        // One shared default instance, created when the companion is initialised.
        val SYSTEM: FileSystem = SystemFileSystem()
    }
}
