// Stand-in for the SDK's authentication service, which only merged factories are given here.
package io.element.android.libraries.matrix.impl.auth

class RustMatrixAuthenticationService
