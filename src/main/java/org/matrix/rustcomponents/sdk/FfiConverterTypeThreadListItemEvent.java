/*
 * Serializes a ThreadListItemEvent for the FFI boundary in a fixed field order: event ID string,
 * 8-byte timestamp, sender string, sender profile, own-event boolean byte, then an optional
 * timeline content. Nested values are delegated to the profile-details and timeline-content
 * converter singletons, so their sizes and layouts come from those. read, write and the size
 * estimate must all follow this same order.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class FfiConverterTypeThreadListItemEvent implements FfiConverterRustBuffer {
    public static final FfiConverterTypeThreadListItemEvent INSTANCE = new FfiConverterTypeThreadListItemEvent();

    public final long allocationSize_I7RO_PI(ThreadListItemEvent threadListItemEvent) {
        threadListItemEvent.getClass();
        // The 12 folds the 4-byte length prefix and the 8-byte timestamp long into one constant; 3
        // bytes per char bounds the UTF-8 size.
        long eventIdSize = (threadListItemEvent.getEventId().length() * 3L) + 12L;
        long senderSize = (threadListItemEvent.getSender().length() * 3L) + 4L + eventIdSize;
        // The trailing 1 is the isOwn byte.
        long intrinsicSize = FfiConverterTypeProfileDetails.INSTANCE.allocationSize_I7RO_PI(threadListItemEvent.getSenderProfile()) + senderSize + 1L;
        TimelineItemContent content = threadListItemEvent.getContent();
        // Absent content is one flag byte; present content is the flag plus whatever the content
        // converter reports.
        return intrinsicSize + (content == null ? 1L : 1L + FfiConverterTypeTimelineItemContent.INSTANCE.allocationSize_I7RO_PI(content));
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (ThreadListItemEvent) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final ThreadListItemEvent read(ByteBuffer byteBuffer) {
        byte[] eventIdBytes = new byte[byteBuffer.getInt()];
        byteBuffer.get(eventIdBytes);
        Charset charset = Charsets.UTF_8;
        String read = new String(eventIdBytes, charset);
        long timestamp = byteBuffer.getLong();
        byte[] senderBytes = new byte[byteBuffer.getInt()];
        byteBuffer.get(senderBytes);
        String sender = new String(senderBytes, charset);
        // Java evaluates these arguments left to right, so the profile, the isOwn byte and the
        // content flag are read in wire order; moving an argument would misread the buffer.
        return new ThreadListItemEvent(read, timestamp, sender, FfiConverterTypeProfileDetails.INSTANCE.read(byteBuffer), byteBuffer.get() != 0, byteBuffer.get() == 0 ? null : FfiConverterTypeTimelineItemContent.INSTANCE.read(byteBuffer));
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        ThreadListItemEvent threadListItemEvent = (ThreadListItemEvent) obj;
        threadListItemEvent.getClass();
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        // The string layout written here must match the length-prefixed UTF-8 that read decodes.
        ffiConverterString.write(threadListItemEvent.getEventId(), byteBuffer);
        byteBuffer.putLong(threadListItemEvent.getTimestamp_s_VKNKU());
        ffiConverterString.write(threadListItemEvent.getSender(), byteBuffer);
        FfiConverterTypeProfileDetails.INSTANCE.write(threadListItemEvent.getSenderProfile(), byteBuffer);
        byteBuffer.put(threadListItemEvent.isOwn() ? (byte) 1 : (byte) 0);
        TimelineItemContent content = threadListItemEvent.getContent();
        if (content == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterTypeTimelineItemContent.INSTANCE.write(content, byteBuffer);
    }

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        // Interface overload that casts and delegates; a wrong type throws ClassCastException.
        return allocationSize_I7RO_PI((ThreadListItemEvent) obj);
    }
}
