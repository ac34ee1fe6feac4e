/*
 * Encodes TimelineConfiguration for the FFI boundary as a focus variant, a filter variant, an
 * optional internal ID prefix, two enums and a boolean, in that order. Variants are written as a
 * 1-based int tag followed by their own fields, and enum values as ordinal plus one. read maps
 * tags back by matching them, and enum values by subtracting one. allocationSize_I7RO_PI mirrors
 * write branch by branch to bound the bytes needed. An unknown subclass or tag raises an exception
 * instead of being skipped.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ULong;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.UStringsKt;

import okio.Options$Companion;

import org.maplibre.compose.util.UtilKt;

import uniffi.matrix_sdk_ui.TimelineEventFocusThreadMode$Automatic;
import uniffi.matrix_sdk_ui.TimelineEventFocusThreadMode$ForceThread;
import uniffi.matrix_sdk_ui.TimelineReadReceiptTracking;

public final class FfiConverterTypeTimelineConfiguration implements FfiConverterRustBuffer {
    public static final FfiConverterTypeTimelineConfiguration INSTANCE = new FfiConverterTypeTimelineConfiguration();

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        TimelineConfiguration timelineConfiguration = (TimelineConfiguration) obj;
        timelineConfiguration.getClass();
        long focusSize;
        UtilKt focus = timelineConfiguration.getFocus();
        // A null focus throws NullPointerException here, before any branch runs.
        focus.getClass();
        if (focus instanceof TimelineFocus$Live) {
            // Live is the 4-byte tag plus the hideThreadedEvents byte.
            focusSize = 5;
        } else if (focus instanceof TimelineFocus$Event) {
            String eventId = ((TimelineFocus$Event) focus).getEventId();
            eventId.getClass();
            // The 10 is the tag (4), the string length prefix (4) and the numContextEvents short
            // (2), with 3 bytes per char of the ID on top.
            long length = (eventId.length() * 3L) + 10;
            Options$Companion threadMode = ((TimelineFocus$Event) focus).getThreadMode();
            if (threadMode instanceof TimelineEventFocusThreadMode$ForceThread) {
                // ForceThread adds only its 4-byte tag, while Automatic adds the tag plus a
                // boolean byte. So a 4-char ID with Automatic reserves 12 + 10 + 5 = 27 bytes.
                focusSize = length + 4;
            } else if (threadMode instanceof TimelineEventFocusThreadMode$Automatic) {
                focusSize = length + 5;
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else if (focus instanceof TimelineFocus$Thread) {
            String rootEventId = ((TimelineFocus$Thread) focus).getRootEventId();
            rootEventId.getClass();
            // Tag plus string length prefix, plus 3 bytes per char.
            focusSize = (rootEventId.length() * 3L) + 8;
        } else {
            if (!(focus instanceof TimelineFocus$PinnedEvents)) {
                throw new NoWhenBranchMatchedException();
            }
            // PinnedEvents carries no fields, only its tag.
            focusSize = 4;
        }
        long filterSize;
        MessageType filter = timelineConfiguration.getFilter();
        filter.getClass();
        if (filter instanceof TimelineFilter$All) {
            // Only the tag.
            filterSize = 4;
        } else if (filter instanceof TimelineFilter$OnlyMessage) {
            Iterable types = ((TimelineFilter$OnlyMessage) filter).getTypes();
            // Builds a list holding 4 per message type, null-checking each element, then sums it.
            // Three types give 12, plus 8 for the tag and the count, so 20.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(types, 10));
            Iterator it = types.iterator();
            while (it.hasNext()) {
                ((RoomMessageEventMessageType) it.next()).getClass();
                arrayList.add(Long.valueOf(4L));
            }
            filterSize = CollectionsKt.sumOfLong(arrayList) + 8;
        } else {
            if (!(filter instanceof TimelineFilter$EventFilter)) {
                throw new NoWhenBranchMatchedException();
            }
            // Tag plus the 8-byte handle that write stores.
            filterSize = 12;
        }
        long size = focusSize + filterSize;
        String internalIdPrefix = timelineConfiguration.getInternalIdPrefix();
        // The prefix costs one flag byte when null; otherwise it is the flag, a 4-byte length and
        // 3 bytes per char.
        long totalSize = size + (internalIdPrefix == null ? 1L : (internalIdPrefix.length() * 3L) + 5);
        timelineConfiguration.getDateDividerMode().getClass();
        timelineConfiguration.getTrackReadReceipts().getClass();
        // The 9 covers the two enum ints and the reportUtds byte; the two getClass calls above
        // only reject null enums. Example: Live focus, All filter and a null prefix total 5 + 4 +
        // 1 + 9 = 19.
        return totalSize + 9;
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (TimelineConfiguration) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer byteBuffer) {
        UtilKt focus;
        // Tags are 1-based and must match write: 1 Live, 2 Event, 3 Thread, 4 PinnedEvents.
        int focusTag = byteBuffer.getInt();
        if (focusTag == 1) {
            focus = new TimelineFocus$Live(byteBuffer.get() != 0);
        } else if (focusTag == 2) {
            byte[] eventIdBytes = new byte[byteBuffer.getInt()];
            byteBuffer.get(eventIdBytes);
            String eventId = new String(eventIdBytes, Charsets.UTF_8);
            // numContextEvents is a 2-byte short, matching the putShort in write.
            short numContextEvents = byteBuffer.getShort();
            int threadModeTag = byteBuffer.getInt();
            Options$Companion threadMode;
            if (threadModeTag == 1) {
                threadMode = TimelineEventFocusThreadMode$ForceThread.INSTANCE;
            } else if (threadModeTag == 2) {
                threadMode = new TimelineEventFocusThreadMode$Automatic(byteBuffer.get() != 0);
            } else {
                // Any thread-mode tag other than 1 or 2 means the buffer is out of step with
                // write, so reading stops instead of continuing at a wrong offset.
                throw new RuntimeException("invalid enum value, something is very wrong!!");
            }
            focus = new TimelineFocus$Event(eventId, numContextEvents, threadMode);
        } else if (focusTag == 3) {
            byte[] rootEventIdBytes = new byte[byteBuffer.getInt()];
            byteBuffer.get(rootEventIdBytes);
            focus = new TimelineFocus$Thread(new String(rootEventIdBytes, Charsets.UTF_8));
        } else if (focusTag == 4) {
            focus = TimelineFocus$PinnedEvents.INSTANCE;
        } else {
            throw new RuntimeException("invalid enum value, something is very wrong!!");
        }
        MessageType filter;
        int filterTag = byteBuffer.getInt();
        if (filterTag == 1) {
            filter = TimelineFilter$All.INSTANCE;
        } else if (filterTag == 2) {
            // The count prefix sets how many 4-byte type values follow.
            int count = byteBuffer.getInt();
            ArrayList types = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                RoomMessageEventMessageType type;
                try {
                    // Wire values are ordinal plus one, so 1 maps to values()[0]. A 0, or a value
                    // past the last constant, raises an index exception, which is wrapped below.
                    type = RoomMessageEventMessageType.values()[byteBuffer.getInt() - 1];
                } catch (IndexOutOfBoundsException e) {
                    throw new RuntimeException("invalid enum value, something is very wrong!!", e);
                }
                types.add(type);
            }
            filter = new TimelineFilter$OnlyMessage(types);
        } else if (filterTag == 3) {
            // The long read here is the handle write stored for the event filter, wrapped back
            // into a WidgetDriver.
            filter = new TimelineFilter$EventFilter(new WidgetDriver(byteBuffer.getLong(), 8));
        } else {
            throw new RuntimeException("invalid enum value, something is very wrong!!");
        }
        String internalIdPrefix;
        // Zero means no prefix; any other value means a length-prefixed string follows.
        if (byteBuffer.get() == 0) {
            internalIdPrefix = null;
        } else {
            byte[] prefixBytes = new byte[byteBuffer.getInt()];
            byteBuffer.get(prefixBytes);
            internalIdPrefix = new String(prefixBytes, Charsets.UTF_8);
        }
        DateDividerMode dateDividerMode;
        try {
            // Uses the same ordinal-plus-one rule as the message types, so reordering the
            // constants of DateDividerMode changes which value a given wire number decodes to.
            dateDividerMode = DateDividerMode.values()[byteBuffer.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
        TimelineReadReceiptTracking trackReadReceipts;
        try {
            trackReadReceipts = TimelineReadReceiptTracking.values()[byteBuffer.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
        // Any non-zero byte decodes as true.
        boolean reportUtds = byteBuffer.get() != 0;
        // All arguments are locals already read in wire order, so the constructor's argument order
        // does not touch the buffer.
        return new TimelineConfiguration(focus, filter, internalIdPrefix, dateDividerMode, trackReadReceipts, reportUtds);
    }

    /**
     * Writes fields in the exact order read consumes them; the surrounding try turns any encoding
     * failure into an unchecked rethrow.
     */
    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        try {
            TimelineConfiguration timelineConfiguration = (TimelineConfiguration) obj;
            timelineConfiguration.getClass();
            UtilKt focus = timelineConfiguration.getFocus();
            focus.getClass();
            if (focus instanceof TimelineFocus$Live) {
                byteBuffer.putInt(1);
                // The boolean is a single byte, 1 or 0.
                byteBuffer.put(((TimelineFocus$Live) focus).getHideThreadedEvents() ? (byte) 1 : (byte) 0);
            } else if (focus instanceof TimelineFocus$Event) {
                byteBuffer.putInt(2);
                TimelineFocus$Event timelineFocus$Event = (TimelineFocus$Event) focus;
                String eventId = timelineFocus$Event.getEventId();
                eventId.getClass();
                CharsetEncoder eventIdEncoder = Charsets.UTF_8.newEncoder();
                // Malformed input throws CharacterCodingException, which is caught at the end of
                // the method.
                eventIdEncoder.onMalformedInput(CodingErrorAction.REPORT);
                ByteBuffer encodeString = eventIdEncoder.encode(CharBuffer.wrap(eventId));
                // The length prefix counts encoded bytes, not chars.
                byteBuffer.putInt(encodeString.limit());
                byteBuffer.put(encodeString);
                byteBuffer.putShort(timelineFocus$Event.getNumContextEvents_Mh2AYeg());
                Options$Companion threadMode = timelineFocus$Event.getThreadMode();
                if (threadMode instanceof TimelineEventFocusThreadMode$ForceThread) {
                    byteBuffer.putInt(1);
                } else if (threadMode instanceof TimelineEventFocusThreadMode$Automatic) {
                    byteBuffer.putInt(2);
                    byteBuffer.put(((TimelineEventFocusThreadMode$Automatic) threadMode).getHideThreadedEvents() ? (byte) 1 : (byte) 0);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            } else if (focus instanceof TimelineFocus$Thread) {
                byteBuffer.putInt(3);
                String rootEventId = ((TimelineFocus$Thread) focus).getRootEventId();
                rootEventId.getClass();
                CharsetEncoder rootEventIdEncoder = Charsets.UTF_8.newEncoder();
                rootEventIdEncoder.onMalformedInput(CodingErrorAction.REPORT);
                ByteBuffer encodedRootEventId = rootEventIdEncoder.encode(CharBuffer.wrap(rootEventId));
                byteBuffer.putInt(encodedRootEventId.limit());
                byteBuffer.put(encodedRootEventId);
            } else if (focus instanceof TimelineFocus$PinnedEvents) {
                byteBuffer.putInt(4);
            } else {
                throw new NoWhenBranchMatchedException();
            }
            MessageType filter = timelineConfiguration.getFilter();
            filter.getClass();
            if (filter instanceof TimelineFilter$All) {
                byteBuffer.putInt(1);
            } else if (filter instanceof TimelineFilter$OnlyMessage) {
                byteBuffer.putInt(2);
                List<RoomMessageEventMessageType> types = ((TimelineFilter$OnlyMessage) filter).getTypes();
                // The list size goes first so read knows how many type ints to take.
                byteBuffer.putInt(types.size());
                for (RoomMessageEventMessageType type : types) {
                    type.getClass();
                    // Stored as ordinal plus one to match read's subtraction, so the first
                    // constant is written as 1.
                    byteBuffer.putInt(type.ordinal() + 1);
                }
            } else if (filter instanceof TimelineFilter$EventFilter) {
                byteBuffer.putInt(3);
                // Stores the long returned by uniffiCloneHandle rather than the filter object, and
                // read wraps that long back into a WidgetDriver.
                byteBuffer.putLong(((TimelineFilter$EventFilter) filter).getFilter().uniffiCloneHandle());
            } else {
                throw new NoWhenBranchMatchedException();
            }
            String internalIdPrefix = timelineConfiguration.getInternalIdPrefix();
            if (internalIdPrefix == null) {
                byteBuffer.put((byte) 0);
            } else {
                byteBuffer.put((byte) 1);
                CharsetEncoder prefixEncoder = Charsets.UTF_8.newEncoder();
                prefixEncoder.onMalformedInput(CodingErrorAction.REPORT);
                ByteBuffer encodedPrefix = prefixEncoder.encode(CharBuffer.wrap(internalIdPrefix));
                byteBuffer.putInt(encodedPrefix.limit());
                byteBuffer.put(encodedPrefix);
            }
            DateDividerMode dateDividerMode = timelineConfiguration.getDateDividerMode();
            dateDividerMode.getClass();
            // Same ordinal-plus-one encoding that read expects, here and for the read-receipt
            // tracking below.
            byteBuffer.putInt(dateDividerMode.ordinal() + 1);
            TimelineReadReceiptTracking trackReadReceipts = timelineConfiguration.getTrackReadReceipts();
            trackReadReceipts.getClass();
            byteBuffer.putInt(trackReadReceipts.ordinal() + 1);
            // This last field is counted in the final 9 of allocationSize_I7RO_PI.
            byteBuffer.put(timelineConfiguration.getReportUtds() ? (byte) 1 : (byte) 0);
        } catch (CharacterCodingException e) {
            // Rethrows the encoding failure unchanged without declaring it.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
