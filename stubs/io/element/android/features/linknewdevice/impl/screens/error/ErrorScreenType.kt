// Stand-in for screens that only recomposition lambdas call here: ErrorScreenType.
package io.element.android.features.linknewdevice.impl.screens.error

class ErrorScreenType
