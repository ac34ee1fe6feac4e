// Stand-in for the file viewer's entry point: the params naming the file to show.
package io.element.android.libraries.mediaviewer.api

import com.bumble.appyx.core.plugin.Plugin

interface FileViewerEntryPoint {
    data class Params(val path: String) : Plugin
}
