// Stand-in for the SDK-backed timeline, which only merged factories build or pass on here.
package io.element.android.libraries.matrix.impl.timeline

class RustTimeline
