/*
 * Holds the millisecond thresholds used by record(). Videos under 15000 ms are never saved,
 * positions in the first or last 5000 ms are not saved, and there is also a 60000 ms checkpoint
 * interval.
 */
package io.element.android.libraries.mediaviewer.impl.local.video;

import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import java.util.concurrent.TimeUnit;

public abstract class VideoResumeClassifierKt {
    public static final long CHECKPOINT_INTERVAL;
    public static final long HEAD_WINDOW;
    public static final long MINIMUM_DURATION;
    public static final long TAIL_WINDOW;

    static {
        Duration.Companion companion = Duration.Companion;
        MINIMUM_DURATION = TimeUnit.SECONDS.toMillis(15);
        HEAD_WINDOW = TimeUnit.SECONDS.toMillis(5);
        TAIL_WINDOW = TimeUnit.SECONDS.toMillis(5);
        CHECKPOINT_INTERVAL = TimeUnit.SECONDS.toMillis(60);
    }
}
