// Stand-in for the first-commit dev/chrisbanes/haze/Pool.kt until that R8 merge host builds: only its `pool` field, which the sticker registry reads as its manifest File.
package dev.chrisbanes.haze

class Pool(
    @JvmField
    var pool: Any? = null,
)
