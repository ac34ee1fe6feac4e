package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceSyncListenerV2OnUpdate : UniffiCallbackInterfaceSyncListenerV2Method0 {
    override fun callback(`uniffiHandle`:Long,`response`:RustBuffer.ByValue,uniffiOutReturn:Pointer,uniffiCallStatus:UniffiRustCallStatus,) {
        // After this lookup a ClassCastException is always thrown, and uniffiCallStatus is never
        // set here.
        FfiConverterTypeSyncListenerV2.handleMap.get(`uniffiHandle`)
        // No usable SyncListenerV2 implementation exists, so the registered object can never be called.
        throw ClassCastException()
    }
}
