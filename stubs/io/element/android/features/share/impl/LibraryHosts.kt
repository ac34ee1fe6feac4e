// Stand-in for merged factories that R8 hosted in served library classes (jsoup, OkHttp, okio, kotlin-reflect, Gson, Moshi) whose members the app cannot reach: plain holders of the same simple names and fields.
package io.element.android.features.share.impl

import dev.zacsweers.metro.Provider

class Cleaner {
    lateinit var safelist: Provider<*>
}

class ConnectionPool {
    lateinit var delegate: Provider<*>
}

class DefaultSocket(@JvmField val classId: Int = 0) {
    lateinit var socket: Provider<*>
    lateinit var closeBits: Provider<*>
    lateinit var source: Provider<*>
    lateinit var sink: Provider<*>
}

class CreateKCallableVisitor {
    lateinit var container: Provider<*>
}

class JavaResolverComponents {
    lateinit var storageManager: Provider<*>
    lateinit var finder: Provider<*>
    lateinit var kotlinClassFinder: Provider<*>
    lateinit var deserializedDescriptorResolver: Provider<*>
    lateinit var samConversionResolver: Provider<*>
    lateinit var moduleClassResolver: Provider<*>
    lateinit var packagePartProvider: Provider<*>
    lateinit var module: Provider<*>
    lateinit var reflectionTypes: Provider<*>
    lateinit var annotationTypeQualifierResolver: Provider<*>
    lateinit var signatureEnhancement: Provider<*>
    lateinit var kotlinTypeChecker: Provider<*>
    lateinit var javaTypeEnhancementState: Provider<*>
    lateinit var javaModuleResolver: Provider<*>
    lateinit var syntheticPartsProvider: Provider<*>
}

class JsonReader {
    /** The file saver and shared-data handler R8 merged here: the app context and dispatchers they work with. */
    class Options {
        lateinit var context: Any
        lateinit var dispatchers: Any
    }
}
