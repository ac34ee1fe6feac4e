// Stand-in for the call feature's entry point, which the user profile flow is given.
package io.element.android.features.call.impl

class DefaultElementCallEntryPoint
