// Stand-in for the classic-app connection, which only the merged factory names here.
package io.element.android.features.login.impl.classic

class DefaultElementClassicConnection
