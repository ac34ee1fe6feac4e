// Stand-in for the SDK media loader, which the viewer and gallery are given.
package io.element.android.libraries.matrix.impl.media

class RustMediaLoader
