// Stand-in for the media viewer's file-extension extractor (a screen not yet in the build): the object the graphs hand out.
package io.element.android.libraries.mediaviewer.impl.util

import dev.zacsweers.metro.internal.Factory

class FileExtensionExtractorWithValidation {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<FileExtensionExtractorWithValidation> {
        override fun invoke(): FileExtensionExtractorWithValidation = FileExtensionExtractorWithValidation()
    }
}
