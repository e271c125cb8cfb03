package app.io

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source
import okio.appendingSink
import okio.sink
import okio.source

/**
 * The FileSystem over java.io files; sinks create missing parent folders.
 */
class SystemFileSystem : FileSystem {
    override fun source(file: File): Source = file.source()

    override fun sink(file: File): Sink = try {
        file.sink()
    } catch (_: FileNotFoundException) {
        file.parentFile.mkdirs()
        file.sink()
    }

    override fun appendingSink(file: File): Sink = try {
        file.appendingSink()
    } catch (_: FileNotFoundException) {
        file.parentFile.mkdirs()
        file.appendingSink()
    }

    override fun deleteIfExists(file: File) {
        file.delete()
    }

    override fun delete(file: File) {
        if (!file.delete() && file.exists()) throw IOException("failed to delete $file")
    }

    override fun size(file: File): Long = file.length()

    override fun exists(file: File): Boolean = file.exists()

    override fun atomicMove(source: File, target: File) {
        delete(target)
        if (!source.renameTo(target)) throw IOException("failed to rename $source to $target")
    }
}
