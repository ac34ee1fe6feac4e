/*
 * Click handler for one sticker tile: when invoked, it sends a Select event carrying the selected
 * pack's id and the item to the state's event sink.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StickerPickerViewKt$NativeStickerPickerContent$2$3$1$2$1$1 implements Function0 {
    public NativeStickerItem $item;
    public NativeStickerPack $selectedPack;
    public StickerPickerState $state;

    @Override
    public final Object invoke() {
        // The sink is read at click time, so the event goes to whichever sink the state holds
        // then.
        Function1 eventSink = this.$state.getEventSink();
        NativeStickerPackId packId = this.$selectedPack.getId();
        NativeStickerItem item = this.$item;
        StickerPickerEvent.Select selectEvent = new StickerPickerEvent.Select(packId, item);
        eventSink.invoke(selectEvent);
        return Unit.INSTANCE;
    }
}
