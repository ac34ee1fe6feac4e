// Stand-in for the SDK-backed encryption service, which only merged factories build or pass on here.
package io.element.android.libraries.matrix.impl.encryption

class RustEncryptionService
