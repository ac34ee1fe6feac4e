// Stand-in for the SDK-backed session verification service, which only merged factories build or pass on here.
package io.element.android.libraries.matrix.impl.verification

class RustSessionVerificationService
