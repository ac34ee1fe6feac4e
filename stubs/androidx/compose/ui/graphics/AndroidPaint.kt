// Stand-in for Android Compose's AndroidPaint (the served desktop Compose has only SkiaBackedPaint).
package androidx.compose.ui.graphics

class AndroidPaint
