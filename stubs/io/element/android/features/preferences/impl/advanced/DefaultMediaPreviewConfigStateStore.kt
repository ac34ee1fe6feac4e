// Stand-in for the media preview settings store, which the session graph hands out.
package io.element.android.features.preferences.impl.advanced

class DefaultMediaPreviewConfigStateStore
