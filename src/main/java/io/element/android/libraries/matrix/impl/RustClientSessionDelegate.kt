package io.element.android.libraries.matrix.impl

import org.matrix.rustcomponents.sdk.ClientSessionDelegate

/** The session delegate the app hands to the client builder; no line calls a method of it. */
class RustClientSessionDelegate : ClientSessionDelegate
