package io.element.android.libraries.mediaviewer.impl.local.video;

import kotlin.time.Duration;
import kotlin.time.Duration$Companion;
import kotlin.time.DurationUnit;
import kotlin.time.InstantKt;

/**
 * Thresholds for the resume verdict, all held as whole milliseconds: 15000, 5000, 5000 and 60000.
 */
public abstract class VideoResumeClassifierKt {
    public static final long CHECKPOINT_INTERVAL;
    public static final long HEAD_WINDOW;
    public static final long MINIMUM_DURATION;
    public static final long TAIL_WINDOW;

    static {
        Duration$Companion companion = Duration.Companion;
        MINIMUM_DURATION = Duration.getInWholeMilliseconds_impl(InstantKt.toDuration(15, DurationUnit.SECONDS));
        HEAD_WINDOW = Duration.getInWholeMilliseconds_impl(InstantKt.toDuration(5, DurationUnit.SECONDS));
        TAIL_WINDOW = Duration.getInWholeMilliseconds_impl(InstantKt.toDuration(5, DurationUnit.SECONDS));
        CHECKPOINT_INTERVAL = Duration.getInWholeMilliseconds_impl(InstantKt.toDuration(60, DurationUnit.SECONDS));
    }
}
