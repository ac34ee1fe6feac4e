/*
 * Keeps two untyped slots whose meaning depends on the role a caller gives the object, with
 * `classId` choosing how `toString` renders it. The three-argument constructor fills the slots
 * with a reader position and a formatted message. Other uses cast the same slots to a request sink
 * and response source, a callback and the call whose executor delivers it, a resolver and its
 * image request, or a map and its last camera position.
 */
package org.jsoup.parser

import androidx.work.`WorkerKt$$ExternalSyntheticLambda2`
import coil3.Image
import coil3.compose.AsyncImageKt
import coil3.network.HttpException
import coil3.request.ImageRequest
import coil3.target.Target
import java.util.concurrent.Executor
import me.saket.telephoto.zoomable.ZoomableImageSource.ResolveResult
import me.saket.telephoto.zoomable.ZoomableKt
import me.saket.telephoto.zoomable.coil3.Resolver
import okhttp3.internal.connection.Exchange.RequestBodySink
import okhttp3.internal.connection.Exchange.ResponseBodySource
import okio.Sink
import okio.Socket
import okio.Source
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.maps.MapLibreMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.DefaultCallAdapterFactory.ExecutorCallbackCall
import retrofit2.Response

class ParseError : Target, Socket, Callback<Any?> {

    /**
     * Only `toString` reads this; 0 selects the parse-error text, and any other value falls back
     * to the default.
     */
    @JvmField
    val classId: Int
    @JvmField
    var cursorPos: Any? = null
    @JvmField
    var errorMsg: Any? = null

    constructor(reader: CharacterReader, s: String, os: Array<Any?>?) {
        this.classId = 0
        this.cursorPos = reader.posLineCol()
        // A null argument array becomes empty, so a format string without placeholders still
        // formats.
        this.errorMsg = String.format(s, *os.orEmpty())
    }

    constructor(i: Int) {
        classId = i
    }

    override val sink: Sink
        get() = cursorPos as RequestBodySink

    override val source: Source
        get() = errorMsg as ResponseBodySource

    override fun onFailure(call: Call<Any?>, e: Throwable) {
        // The callback is not run here: it is posted to the wrapped call's executor, together with
        // this object and the throwable.
        val callbackExecutor: Executor = (this.errorMsg as ExecutorCallbackCall<*>).callbackExecutor
        val callback = this.cursorPos as Callback<*>
        callbackExecutor.execute(`WorkerKt$$ExternalSyntheticLambda2`(24).apply {
            this.`f$0` = this@ParseError
            this.`f$1` = callback
            this.`f$2` = e
        })
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val callbackExecutor: Executor = (this.errorMsg as ExecutorCallbackCall<*>).callbackExecutor
        val callback = this.cursorPos as Callback<*>
        callbackExecutor.execute(`WorkerKt$$ExternalSyntheticLambda2`(23).apply {
            this.`f$0` = this@ParseError
            this.`f$1` = callback
            this.`f$2` = response
        })
    }

    override fun onStart(image: Image?) {
        // The resolver's state becomes a copy of its previous result with a painter built from the
        // image, or with no painter when the image is null.
        val mutableState = (this.cursorPos as Resolver).`resolved$delegate`
        mutableState.value = ZoomableKt.`copy_exY8QGI$default`(
            mutableState.value as ResolveResult?,
            null,
            if (image != null) AsyncImageKt.asPainter_55t9_rM(image, (this.errorMsg as ImageRequest).context, 1) else null,
            3
        )
    }

    override fun toString(): String {
        return when (this.classId) {
            // For example, position "1:5" and message "Unexpected token" give "<1:5>: Unexpected
            // token".
            0 -> "<" + (this.cursorPos as String?) + ">: " + (this.errorMsg as String?)
            else -> super.toString()
        }
    }

    fun updateLayerOffsets() {
        val cameraPosition: CameraPosition = (this.cursorPos as MapLibreMap).cameraPosition
        val lastPosition = this.errorMsg as CameraPosition?
        if (lastPosition == null) {
            this.errorMsg = cameraPosition
            cameraPosition.bearing
            throw NullPointerException()
        }
        if (cameraPosition.bearing != lastPosition.bearing) {
            throw NullPointerException()
        }
        if (cameraPosition.tilt != lastPosition.tilt) {
            throw NullPointerException()
        }
        if (cameraPosition.zoom != lastPosition.zoom) {
            throw HttpException("The LocationComponent has to be activated with one of the LocationComponent#activateLocationComponent overloads before any other methods are invoked.")
        }
        // Reached only when bearing, tilt and zoom all match the stored position.
        this.errorMsg = cameraPosition
    }
}
