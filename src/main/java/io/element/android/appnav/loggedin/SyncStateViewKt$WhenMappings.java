/*
 * Maps SyncIndicatorState ordinals to switch cases: ServerUnreachable gets 1 and other states 0; a
 * missing constant is skipped rather than fatal.
 */
package io.element.android.appnav.loggedin;

public abstract class SyncStateViewKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[SyncIndicatorState.values().length];
        try {
            mapping[SyncIndicatorState.ServerUnreachable.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
