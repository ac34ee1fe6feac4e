/*
 * Plain holder for a press's start time, position, timeout and squared slop.
 */
package io.element.android.libraries.textcomposer;

public final class EditorTapDetector {
    public Long downTime;
    public float downX;
    public float downY;
    public long longPressTimeoutMillis;
    public float touchSlopSquared;
}
