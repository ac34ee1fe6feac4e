// Stand-in for the SDK's content scanner and its scanning server: checks the bytes of the homeserver's media, kept in a folder by media id.
package io.element.android.features.contentscanner.impl

import io.element.android.libraries.matrix.api.media.MediaSource
import java.io.File
import java.io.FileNotFoundException

/**
 * Scans the media that [mediaFolder] holds under its media id (the last part of its `mxc://server/id` URL).
 * A malformed URL and an unknown media fail; a media carrying the EICAR anti-virus test signature is
 * suspicious; an encrypted media whose description has no key cannot be opened and is not previewed;
 * everything else is trusted.
 */
class ContentScanner(private val mediaFolder: File) {
    suspend fun contentScannerScan(mediaSource: MediaSource): Result<ContentScannerScanResult> = runCatching {
        val match = MXC_URL.matchEntire(mediaSource.url) ?: throw IllegalArgumentException("Malformed media URL ${mediaSource.url}")
        val file = File(mediaFolder, match.groupValues[2])
        if (!file.isFile) throw FileNotFoundException("Unknown media ${mediaSource.url}")
        val json = mediaSource.json
        when {
            json != null && !json.contains("\"key\"") -> ContentScannerScanResult.PreviewForbidden
            file.readBytes().toString(Charsets.ISO_8859_1).contains(EICAR) -> ContentScannerScanResult.Suspicious
            else -> ContentScannerScanResult.Trusted("clean: ${file.length()} bytes scanned")
        }
    }

    private companion object {
        val MXC_URL = Regex("mxc://([^/]+)/([A-Za-z0-9_-]+)")
        const val EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*"
    }
}
