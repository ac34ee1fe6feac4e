// Stand-in for the rageshake screenshot holder, which only the bug report and rageshake factories name here.
package io.element.android.features.rageshake.impl.screenshot

class DefaultScreenshotHolder
