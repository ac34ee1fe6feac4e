// Stand-in for the biometric authenticator manager, which only the merged factory names here.
package io.element.android.features.lockscreen.impl.biometric

class DefaultBiometricAuthenticatorManager
