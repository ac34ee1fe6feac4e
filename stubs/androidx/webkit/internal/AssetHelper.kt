// Stand-in for WebKit's AssetHelper, which a merged factory only passes on by type.
package androidx.webkit.internal

class AssetHelper
