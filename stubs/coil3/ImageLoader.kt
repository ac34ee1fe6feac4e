// Stand-in for coil's ImageLoader (Google-Maven-only Android artifact); its Builder is also an R8 merge host of app bindings.
package coil3

import android.content.Context

class ImageLoader {
    class Builder() {
        @JvmField var application: Any? = null
        @JvmField var defaults: Any? = null
        @JvmField var componentRegistry: Any? = null
        @JvmField var extras: Any? = null

        constructor(context: Context) : this() {
            application = context
        }

        fun components(registry: ComponentRegistry) = apply { componentRegistry = registry }

        fun build() = ImageLoader()
    }
}
