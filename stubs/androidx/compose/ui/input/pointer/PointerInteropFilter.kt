// Stand-in for Compose UI's Android-only pointerInteropFilter (Google Maven only): hands each pointer change to the handler as a MotionEvent.
package androidx.compose.ui.input.pointer

import android.view.MotionEvent
import androidx.compose.ui.Modifier

/**
 * Unlike Compose, this passes only the first pointer, with down and event times of 0.
 */
fun Modifier.pointerInteropFilter(onTouchEvent: (MotionEvent) -> Boolean): Modifier =
    pointerInput(onTouchEvent) {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                val change = event.changes.firstOrNull() ?: continue
                val action = when (event.type) {
                    PointerEventType.Press -> MotionEvent.ACTION_DOWN
                    PointerEventType.Move -> MotionEvent.ACTION_MOVE
                    PointerEventType.Release -> MotionEvent.ACTION_UP
                    else -> continue
                }
                val motionEvent = MotionEvent.obtain(0L, 0L, action, change.position.x, change.position.y, 0)
                if (onTouchEvent(motionEvent)) {
                    change.consume()
                }
                motionEvent.recycle()
            }
        }
    }
