package io.element.android.libraries.playbackposition.impl

import java.io.File
import java.io.IOException

/** Reads, writes and erases one positions file. Failures throw; the store retries. */
interface PositionFileIo {
    /** The file's text, or null when there is no file. */
    fun read(): String?

    /** Replaces the file's text in one step. */
    fun write(text: String)

    fun erase()
}

/** Writes go to a temporary file that is then renamed over the positions file, so a crash leaves either version whole. */
class DefaultPositionFileIo(private val file: File) : PositionFileIo {
    private val operations = DefaultPositionFileOperations()

    override fun read(): String? = operations.readText(file)

    override fun write(text: String) = operations.writeText(file, text)

    override fun erase() {
        operations.delete(File(file.path + ".tmp"))
        operations.delete(file)
    }
}

/** Creates the file access on first use, so nothing touches the directory before a read or write is due. */
class LazyPositionFileIo(create: () -> PositionFileIo) : PositionFileIo {
    private val io by lazy(create)

    override fun read(): String? = io.read()

    override fun write(text: String) = io.write(text)

    override fun erase() = io.erase()
}

/** The file steps shared by the positions files, their owner files and erase markers. */
class DefaultPositionFileOperations {
    fun readText(file: File): String? = if (file.exists()) file.readText() else null

    fun writeText(file: File, text: String) {
        val directory = file.absoluteFile.parentFile
        if (!directory.isDirectory && !directory.mkdirs() && !directory.isDirectory) throw IOException("Cannot create $directory")
        val temporary = File(file.path + ".tmp")
        temporary.writeText(text)
        if (!temporary.renameTo(file)) {
            temporary.delete()
            throw IOException("Cannot replace $file")
        }
    }

    /** Deletes [file]; throws when it is still there afterwards. */
    fun delete(file: File) {
        if (!file.delete() && file.exists()) throw IOException("Cannot delete $file")
    }
}
