// Stand-in for CameraX's Logger (Google Maven only), the class R8 moved Compose's ImageVector.vectorResource and a screen's buttons into.
package androidx.camera.core;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.AndroidResourcesKt;

public final class Logger {
    private Logger() {
    }

    public static ImageVector vectorResource(int id, int changed, Composer composer) {
        return AndroidResourcesKt.vectorResource(ImageVector.Companion, id, composer, changed);
    }

    /** A screen's buttons: composes nothing. */
    public static void Buttons(kotlin.jvm.functions.Function0<kotlin.Unit> onClick, Composer composer, int changed) {
    }
}
