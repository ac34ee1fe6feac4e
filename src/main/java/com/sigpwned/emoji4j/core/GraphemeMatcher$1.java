/*
 * A small int holder, with value and kind, serving unrelated interfaces. It builds parser messages
 * about digit counts, scales a size so its longer side is at most value, and acts as an animation
 * spec that jumps from the initial to the target vector once value milliseconds have passed.
 */
package com.sigpwned.emoji4j.core;

import android.util.Size;

import androidx.camera.core.impl.CameraConfig$$ExternalSyntheticLambda0;
import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec;

import kotlin.math.MathKt;

import kotlinx.datetime.internal.format.parser.NumberConsumptionError;

public final class GraphemeMatcher$1 implements VectorizedDurationBasedAnimationSpec, NumberConsumptionError {
    public final int kind;
    public int value;

    public GraphemeMatcher$1(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * value stays 0 with this constructor.
     */
    public GraphemeMatcher$1(int kind) {
        this.kind = kind;
    }

    @Override
    public String errorMessage() {
        // Kind 5 yields the "at least" message, and any other kind the "at most" one.
        switch (this.kind) {
            case 5:
                return CameraConfig$$ExternalSyntheticLambda0.m(this.value, " digits", new StringBuilder("expected at least "));
            default:
                return CameraConfig$$ExternalSyntheticLambda0.m(this.value, " digits", new StringBuilder("expected at most "));
        }
    }

    public Size getOutputSize(Size size) {
        // The longer side is capped at value. For example, 1920x1080 with value 1280 gives ratio
        // 1.777…, so the result is 1280x720.
        int min = Math.min(size.getWidth() > size.getHeight() ? size.getWidth() : size.getHeight(), this.value);
        float width = size.getWidth() > size.getHeight() ? size.getWidth() : size.getHeight();
        float width2 = (width / (size.getWidth() > size.getHeight() ? size.getHeight() : size.getWidth())) / 1.0f;
        // A square size takes the second branch with ratio 1, giving min by min.
        return size.getWidth() > size.getHeight() ? new Size(min, MathKt.roundToInt(min / width2)) : new Size(MathKt.roundToInt(min / width2), min);
    }

    @Override
    public int getDelayMillis() {
        return this.value;
    }

    @Override
    public int getDurationMillis() {
        // With zero duration, the whole animation is the delay.
        return 0;
    }

    @Override
    public AnimationVector getValueFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        long delay = this.value;
        // value is in milliseconds, so it is scaled to nanoseconds. Before that point the initial
        // vector is returned, and from then on the target.
        return playTimeNanos < 1000000 * delay ? initialValue : targetValue;
    }

    @Override
    public AnimationVector getVelocityFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        return initialVelocity;
    }
}
