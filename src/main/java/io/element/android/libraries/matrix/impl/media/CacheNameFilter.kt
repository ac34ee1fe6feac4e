package io.element.android.libraries.matrix.impl.media

import java.io.File
import java.io.FilenameFilter

/** Matches the cache files of [fileName], skipping in-flight `.part` files. */
internal class CacheNameFilter(private val fileName: String) : FilenameFilter {
    /**
     * Accepts the exact name or a dot suffix, so for "img": "img" and "img.bin" pass, "img2" and
     * "img.bin.part" fail.
     */
    override fun accept(dir: File?, name: String): Boolean =
        !name.endsWith(".part") &&
            (name == fileName || name.startsWith("$fileName."))
}
