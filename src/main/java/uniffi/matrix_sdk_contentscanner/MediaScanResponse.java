/*
 * Immutable value that holds a clean flag and an info string, with equality, hashing and toString
 * all built from both fields.
 */
package uniffi.matrix_sdk_contentscanner;

import androidx.camera.core.impl.CameraConfig$$ExternalSyntheticLambda0;

public final class MediaScanResponse {
    private final boolean clean;
    private final String info;

    public MediaScanResponse(boolean clean, String info) {
        this.clean = clean;
        this.info = info;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MediaScanResponse) {
                MediaScanResponse mediaScanResponse = (MediaScanResponse) obj;
                // info is dereferenced directly here and in hashCode, so both methods expect info
                // to be non-null.
                if (this.clean == mediaScanResponse.clean && this.info.equals(mediaScanResponse.info)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final boolean getClean() {
        return this.clean;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as 31 * hash(clean) + hash(info); for example, clean=true
        // contributes 31 * 1231 added to the string's hash.
        return this.info.hashCode() + (Boolean.hashCode(this.clean) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MediaScanResponse(clean=");
        sb.append(this.clean);
        sb.append(", info=");
        return CameraConfig$$ExternalSyntheticLambda0.m(sb, this.info, ')');
    }
}
