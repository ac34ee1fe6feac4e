/*
 * Serializes EventSendState for the Rust buffer as one of three tagged variants. Tag 1 is
 * NotSentYet with an optional upload progress. Tag 2 is SendingFailed, holding a nested tagged
 * QueueWedgeError followed by a recoverable byte. Tag 3 is Sent, holding an event id string.
 * allocationSize_I7RO_PI bounds write's output and read mirrors write field by field, so any
 * change in order or width in one misreads every later byte in the others. The user-to-device map
 * is handled by FfiConverterMapStringSequenceString in all three operations.
 */
package org.matrix.rustcomponents.sdk;

import coil3.decode.DecodeUtils$$ExternalSyntheticBUOutline0;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt$$ExternalSyntheticBUOutline0;
import kotlin.text.Charsets;
import kotlin.text.UStringsKt;

public final class FfiConverterTypeEventSendState implements FfiConverterRustBuffer {
    public static final FfiConverterTypeEventSendState INSTANCE = new FfiConverterTypeEventSendState();

    public final long allocationSize_I7RO_PI(EventSendState value) {
        if (value instanceof EventSendState.NotSentYet) {
            // Variant index, option flag and, when present, three longs
            return (((EventSendState.NotSentYet) value).getProgress() == null ? 1L : 25L) + 4L;
        }
        if (value instanceof EventSendState.SendingFailed) {
            QueueWedgeError queueWedgeError = ((EventSendState.SendingFailed) value).getError();
            // The starting 4 covers only the nested error tag, which is all that
            // CrossVerificationRequired and MissingMediaContent write.
            long errorSize = 4L;
            if (queueWedgeError instanceof QueueWedgeError.InsecureDevices) {
                Map<String, List<String>> userDeviceMap = ((QueueWedgeError.InsecureDevices) queueWedgeError).getUserDeviceMap();
                // The nested tag plus whatever size the map converter reports for the
                // user-to-device map.
                errorSize = 4L + FfiConverterMapStringSequenceString.INSTANCE.allocationSize_I7RO_PI(userDeviceMap);
            } else if (queueWedgeError instanceof QueueWedgeError.IdentityViolations) {
                List<String> users = ((QueueWedgeError.IdentityViolations) queueWedgeError).getUsers();
                ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(users, 10));
                for (String user : users) {
                    SVGParser$$ExternalSyntheticOutline1.m(user.length() * 3L, 4L, sizes);
                }
                // The 8 covers the nested tag and the 4-byte element count that read expects
                // before the strings.
                errorSize = CollectionsKt.sumOfLong(sizes) + 8L;
            } else if (queueWedgeError instanceof QueueWedgeError.InvalidMimeType) {
                // Nested tag, length and up to three bytes per char; for example, a 7-char mime
                // type gives 21 + 8 = 29.
                errorSize = ((QueueWedgeError.InvalidMimeType) queueWedgeError).getMimeType().length() * 3L + 8L;
            } else if (queueWedgeError instanceof QueueWedgeError.GenericApiError) {
                errorSize = ((QueueWedgeError.GenericApiError) queueWedgeError).getMsg().length() * 3L + 8L;
            } else if (!(queueWedgeError instanceof QueueWedgeError.CrossVerificationRequired)
                    && !(queueWedgeError instanceof QueueWedgeError.MissingMediaContent)) {
                // An error of any other kind reaches the fallback call and adds nothing beyond the
                // variant bytes added below.
                DecodeUtils$$ExternalSyntheticBUOutline0.m();
                errorSize = 0L;
            }
            // Variant index and the recoverable flag
            return errorSize + 5L;
        }
        if (!(value instanceof EventSendState.Sent)) {
            DecodeUtils$$ExternalSyntheticBUOutline0.m();
            return 0L;
        }
        String eventId = ((EventSendState.Sent) value).getEventId();
        // For example, a 10-char event id gives 30 + 4 + 4 = 38.
        return (eventId.length() * 3L) + 4 + 4;
    }

    @Override
    public final long allocationSize_I7RO_PI(Object value) {
        return allocationSize_I7RO_PI((EventSendState) value);
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (EventSendState) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final EventSendState read(ByteBuffer buf) {
        int index = buf.getInt();
        QueueWedgeError queueWedgeError = null;
        if (index == 1) {
            MediaUploadProgress mediaUploadProgress = null;
            // Any nonzero flag byte means progress is present; the three longs are then read in
            // write's order: index, current, total.
            if (buf.get() != 0) {
                long progressIndex = buf.getLong();
                long current = buf.getLong();
                long total = buf.getLong();
                mediaUploadProgress = new MediaUploadProgress(progressIndex, new AbstractProgress(current, total));
            }
            return new EventSendState.NotSentYet(mediaUploadProgress);
        }
        // Tag 3 is Sent; any tag outside 1 to 3 reaches the error call and null is returned.
        if (index != 2) {
            if (index != 3) {
                FilesKt$$ExternalSyntheticBUOutline0.m$1("invalid enum value, something is very wrong!!");
                return null;
            }
            int size = buf.getInt();
            byte[] byteArr = new byte[size];
            buf.get(byteArr);
            return new EventSendState.Sent(new String(byteArr, Charsets.UTF_8));
        }
        // Nested error tags run from 1 (InsecureDevices) to 6 (GenericApiError), as in write. Tags
        // 3 and 4 carry no payload and map to shared singleton instances.
        switch (buf.getInt()) {
            case 1:
                Map mapForRead = (Map) FfiConverterMapStringSequenceString.INSTANCE.read(buf);
                queueWedgeError = new QueueWedgeError.InsecureDevices(mapForRead);
                break;
            case 2:
                int size2 = buf.getInt();
                // The count read first sizes the list, and each element is then a length-prefixed
                // UTF-8 string.
                ArrayList arrayList = new ArrayList(size2);
                for (int i = 0; i < size2; i++) {
                    int size3 = buf.getInt();
                    byte[] byteArr2 = new byte[size3];
                    buf.get(byteArr2);
                    arrayList.add(new String(byteArr2, Charsets.UTF_8));
                }
                queueWedgeError = new QueueWedgeError.IdentityViolations(arrayList);
                break;
            case 3:
                queueWedgeError = QueueWedgeError.CrossVerificationRequired.INSTANCE;
                break;
            case 4:
                queueWedgeError = QueueWedgeError.MissingMediaContent.INSTANCE;
                break;
            case 5:
                int size4 = buf.getInt();
                byte[] byteArr3 = new byte[size4];
                buf.get(byteArr3);
                queueWedgeError = new QueueWedgeError.InvalidMimeType(new String(byteArr3, Charsets.UTF_8));
                break;
            case 6:
                int size5 = buf.getInt();
                byte[] byteArr4 = new byte[size5];
                buf.get(byteArr4);
                queueWedgeError = new QueueWedgeError.GenericApiError(new String(byteArr4, Charsets.UTF_8));
                break;
            default:
                FilesKt$$ExternalSyntheticBUOutline0.m$1("invalid enum value, something is very wrong!!");
                break;
        }
        // The recoverable byte comes after the whole error payload, so every case above must
        // consume exactly its own bytes, or this flag is read from the wrong position.
        return new EventSendState.SendingFailed(queueWedgeError, buf.get() != 0);
    }

    public final void write(EventSendState value, ByteBuffer buf) {
        if (value instanceof EventSendState.NotSentYet) {
            buf.putInt(1);
            MediaUploadProgress progress = ((EventSendState.NotSentYet) value).getProgress();
            // Without progress, only the 0 flag byte follows the tag, and read likewise stops
            // after the flag.
            if (progress == null) {
                buf.put((byte) 0);
                return;
            } else {
                buf.put((byte) 1);
                // The index, current and total longs are written in the order read takes them
                // back.
                buf.putLong(progress.getIndex_s_VKNKU());
                AbstractProgress progress2 = progress.getProgress();
                buf.putLong(progress2.getCurrent_s_VKNKU());
                buf.putLong(progress2.getTotal_s_VKNKU());
                return;
            }
        }
        // Checks run NotSentYet, then Sent, then SendingFailed by elimination, yet the tags stay
        // 1, 3 and 2 as read expects.
        if (!(value instanceof EventSendState.SendingFailed)) {
            if (!(value instanceof EventSendState.Sent)) {
                DecodeUtils$$ExternalSyntheticBUOutline0.m();
                return;
            }
            buf.putInt(3);
            String eventId = ((EventSendState.Sent) value).getEventId();
            // Strict UTF-8 encoding, written with its length prefix
            ByteBuffer encoded = SVGParser$$ExternalSyntheticOutline1.m(Charsets.UTF_8.newEncoder(),
                    CodingErrorAction.REPORT, eventId);
            SVGParser$$ExternalSyntheticOutline1.m(encoded, buf, encoded);
            return;
        }
        buf.putInt(2);
        EventSendState.SendingFailed sendingFailed = (EventSendState.SendingFailed) value;
        QueueWedgeError error = sendingFailed.getError();
        // Nested tag values here must match the cases of read's inner switch.
        if (error instanceof QueueWedgeError.InsecureDevices) {
            buf.putInt(1);
            FfiConverterMapStringSequenceString.INSTANCE.write(((QueueWedgeError.InsecureDevices) error).getUserDeviceMap(), buf);
        } else if (error instanceof QueueWedgeError.IdentityViolations) {
            buf.putInt(2);
            // Users are followed by one length-prefixed UTF-8 string each, matching the loop in
            // read.
            Iterator it = SVGParser$$ExternalSyntheticOutline1.m(((QueueWedgeError.IdentityViolations) error).getUsers(), buf);
            while (it.hasNext()) {
                String v = (String) it.next();
                ByteBuffer encoded2 = SVGParser$$ExternalSyntheticOutline1.m(Charsets.UTF_8.newEncoder(),
                        CodingErrorAction.REPORT, v);
                SVGParser$$ExternalSyntheticOutline1.m(encoded2, buf, encoded2);
            }
        } else if (error instanceof QueueWedgeError.CrossVerificationRequired) {
            buf.putInt(3);
        } else if (error instanceof QueueWedgeError.MissingMediaContent) {
            buf.putInt(4);
        } else if (error instanceof QueueWedgeError.InvalidMimeType) {
            buf.putInt(5);
            String invalidMimeType = ((QueueWedgeError.InvalidMimeType) error).getMimeType();
            ByteBuffer encoded3 = SVGParser$$ExternalSyntheticOutline1.m(Charsets.UTF_8.newEncoder(),
                    CodingErrorAction.REPORT, invalidMimeType);
            SVGParser$$ExternalSyntheticOutline1.m(encoded3, buf, encoded3);
        } else if (error instanceof QueueWedgeError.GenericApiError) {
            buf.putInt(6);
            String genericApiError = ((QueueWedgeError.GenericApiError) error).getMsg();
            ByteBuffer encoded4 = SVGParser$$ExternalSyntheticOutline1.m(Charsets.UTF_8.newEncoder(),
                    CodingErrorAction.REPORT, genericApiError);
            SVGParser$$ExternalSyntheticOutline1.m(encoded4, buf, encoded4);
        } else {
            DecodeUtils$$ExternalSyntheticBUOutline0.m();
        }
        // Written after every error branch, including the fallback, so the byte is always last in
        // a SendingFailed value.
        buf.put(sendingFailed.isRecoverable() ? (byte) 1 : (byte) 0);
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        // Only casts; an argument of another type fails here with ClassCastException.
        write((EventSendState) value, buf);
    }
}
