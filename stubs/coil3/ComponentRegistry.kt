// Stand-in for coil's ComponentRegistry (Google-Maven-only Android artifact); its Builder is also an R8 merge host of app bindings.
package coil3

import kotlin.reflect.KClass

class ComponentRegistry(val factories: List<Pair<Any, KClass<*>>>) {
    class Builder() {
        @JvmField var interceptors: Any? = null
        @JvmField var mappers: Any? = null
        @JvmField var keyers: Any? = null
        @JvmField var lazyFetcherFactories: Any? = null
        @JvmField var lazyDecoderFactories: Any? = null
        private val factories = mutableListOf<Pair<Any, KClass<*>>>()

        /** The merge host's form: the int only picked the merged class. */
        constructor(@Suppress("UNUSED_PARAMETER") classId: Int) : this()

        fun add(factory: Any, type: KClass<*>) = apply { factories += factory to type }

        fun build() = ComponentRegistry(factories.toList())
    }
}
