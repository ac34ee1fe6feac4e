/*
 * A no-argument function that sends one sticker picker event to the stored state's event sink and
 * returns Unit. f$0 must be set before invoke, and classId picks the event.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CustomStickerViewKt$$ExternalSyntheticLambda3 implements Function0 {
    public final int $r8$classId;
    public StickerPickerState f$0;

    public CustomStickerViewKt$$ExternalSyntheticLambda3(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        StickerPickerEvent.Retry stickerPickerEvent$Retry = StickerPickerEvent.Retry.INSTANCE;
        Unit unit = Unit.INSTANCE;
        StickerPickerState stickerPickerState = this.f$0;
        // 0 sends RetryCustomSelection, 2 sends Close, and 1 or any other value sends Retry, so
        // case 1 and the default behave the same.
        switch (this.$r8$classId) {
            case 0:
                stickerPickerState.getEventSink().invoke(StickerPickerEvent.RetryCustomSelection.INSTANCE);
                break;
            case 1:
                stickerPickerState.getEventSink().invoke(stickerPickerEvent$Retry);
                break;
            case 2:
                stickerPickerState.getEventSink().invoke(StickerPickerEvent.Close.INSTANCE);
                break;
            default:
                stickerPickerState.getEventSink().invoke(stickerPickerEvent$Retry);
                break;
        }
        return unit;
    }
}
