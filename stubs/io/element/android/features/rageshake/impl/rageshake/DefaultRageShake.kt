// Stand-in for the shake detector, which only merged factories are given here.
package io.element.android.features.rageshake.impl.rageshake

class DefaultRageShake
