/*
 * An Appyx node for the media viewer. Its services, callback and params are lateinit fields
 * assigned after the node is built, and its video resume coordinator is created on first use from
 * the position store.
 */
package io.element.android.libraries.mediaviewer.impl.viewer

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.mediaviewer.api.MediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.local.video.VideoResumeCoordinator
import io.element.android.libraries.playbackposition.impl.DefaultPlaybackPositionStore

/** The media viewer: pages through the media its params name. */
class MediaViewerNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    lateinit var textFileViewer: DefaultTextFileViewer
    lateinit var audioFocus: DefaultAudioFocus
    lateinit var enterpriseService: DefaultEnterpriseService
    lateinit var contentScannerService: ContentScannerService
    /**
     * Must be set before videoResumeCoordinator is first read. The lazy builder reads it once and
     * keeps that store even if this field changes later.
     */
    lateinit var playbackPositionStore: DefaultPlaybackPositionStore
    /** Restores and records the positions of the videos this viewer plays, in the session's store. */
    val videoResumeCoordinator by lazy { VideoResumeCoordinator().also { it.store = playbackPositionStore } }
    lateinit var callback: MediaViewerEntryPoint.Callback
    /**
     * The params choose what the viewer opens.
     */
    lateinit var inputs: MediaViewerEntryPoint.Params
    /**
     * Untyped and null until assigned.
     */
    var presenter: Any? = null
}
