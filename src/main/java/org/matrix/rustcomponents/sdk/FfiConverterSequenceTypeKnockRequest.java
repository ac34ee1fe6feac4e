/*
 * Converts lists of knock requests to and from the flat byte buffers passed across the Rust
 * boundary, and sizes the buffer before a write. allocationSize_I7RO_PI gives an upper bound on
 * the byte count. write lays out each request field by field, and read rebuilds requests in that
 * same field order. The three methods must agree on field order and encoding, since one mismatch
 * shifts every later item in the buffer.
 */
package org.matrix.rustcomponents.sdk;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ULong;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.UStringsKt;

public final class FfiConverterSequenceTypeKnockRequest implements FfiConverterRustBuffer {
    public static final FfiConverterSequenceTypeKnockRequest INSTANCE = new FfiConverterSequenceTypeKnockRequest();

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        List list = (List) obj;
        // Calling a method here makes a null list fail at once with a NullPointerException.
        list.getClass();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object obj2 : list) {
            KnockRequest knockRequest = (KnockRequest) obj2;
            knockRequest.getClass();
            // Strings take a 4-byte length prefix plus up to 3 bytes per UTF-16 unit.
            long stringSize = knockRequest.getEventId().length() * 3L + 4L;
            // The user and room ids are sized by the same helper, which is given each length, the
            // 3 and 4 factors and the running total.
            long stringSize2 = SVGParser$$ExternalSyntheticOutline1.m(knockRequest.getUserId().length(), 3L, 4L, stringSize);
            long stringSize3 = SVGParser$$ExternalSyntheticOutline1.m(knockRequest.getRoomId().length(), 3L, 4L, stringSize2);
            String displayName = knockRequest.getDisplayName();
            // An optional string adds one presence byte: null costs 1, otherwise length times 3
            // plus 5, so a 10-character display name reserves 35 bytes.
            long stringSize4 = stringSize3 + (displayName == null ? 1L : displayName.length() * 3L + 5L);
            String avatarUrl = knockRequest.getAvatarUrl();
            long stringSize5 = stringSize4 + (avatarUrl == null ? 1L : avatarUrl.length() * 3L + 5L);
            String reason = knockRequest.getReason();
            long stringSize6 = stringSize5 + (reason == null ? 1L : reason.length() * 3L + 5L);
            // Optional timestamp, then the seen flag and the actions handle.
            arrayList.add(Long.valueOf(stringSize6 + (knockRequest.getTimestamp_6VbMDqA() == null ? 1L : 9L) + 9L));
        }
        // Four more bytes hold the item count that read takes first, so an empty list sizes to 4.
        return CollectionsKt.sumOfLong(arrayList) + 4;
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer byteBuffer) {
        int i = byteBuffer.getInt();
        ArrayList arrayList = new ArrayList(i);
        for (int i2 = 0; i2 < i; i2++) {
            // The event id is read inline: a 4-byte length, then that many bytes decoded as UTF-8.
            byte[] bArr = new byte[byteBuffer.getInt()];
            byteBuffer.get(bArr);
            Charset charset = Charsets.UTF_8;
            String str = new String(bArr, charset);
            byte[] bArr2 = new byte[byteBuffer.getInt()];
            String readString = SVGParser$$ExternalSyntheticOutline1.m(byteBuffer, bArr2, bArr2, charset);
            byte[] bArr3 = new byte[byteBuffer.getInt()];
            String readString2 = SVGParser$$ExternalSyntheticOutline1.m(byteBuffer, bArr3, bArr3, charset);
            FfiConverterOptionalString ffiConverterOptionalString = FfiConverterOptionalString.INSTANCE;
            String str2 = (String) ffiConverterOptionalString.read(byteBuffer);
            String str3 = (String) ffiConverterOptionalString.read(byteBuffer);
            String str4 = (String) ffiConverterOptionalString.read(byteBuffer);
            // Any nonzero flag byte means an 8-byte timestamp follows, and zero yields null,
            // matching the 0 or 1 marker that write emits.
            Long ulong = byteBuffer.get() == 0 ? null : Long.valueOf(byteBuffer.getLong());
            boolean z = byteBuffer.get() != 0;
            long j = byteBuffer.getLong();
            // Each item gets a new KnockRequestActions wrapping the 8-byte value read here.
            KnockRequestActions knockRequestActions = new KnockRequestActions(j);
            arrayList.add(new KnockRequest(str, readString, readString2, str2, str3, str4, ulong, z, knockRequestActions));
        }
        return arrayList;
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        Iterator it = SVGParser$$ExternalSyntheticOutline1.m((List) obj, byteBuffer);
        while (it.hasNext()) {
            KnockRequest knockRequest = (KnockRequest) it.next();
            knockRequest.getClass();
            FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
            ffiConverterString.write(knockRequest.getEventId(), byteBuffer);
            ffiConverterString.write(knockRequest.getUserId(), byteBuffer);
            ffiConverterString.write(knockRequest.getRoomId(), byteBuffer);
            FfiConverterOptionalString ffiConverterOptionalString = FfiConverterOptionalString.INSTANCE;
            ffiConverterOptionalString.write(knockRequest.getDisplayName(), byteBuffer);
            ffiConverterOptionalString.write(knockRequest.getAvatarUrl(), byteBuffer);
            ffiConverterOptionalString.write(knockRequest.getReason(), byteBuffer);
            // The timestamp is written as a presence byte and then, only when present, a raw
            // 8-byte long.
            Long timestamp = knockRequest.getTimestamp_6VbMDqA();
            if (timestamp == null) {
                byteBuffer.put((byte) 0);
            } else {
                byteBuffer.put((byte) 1);
                byteBuffer.putLong(timestamp.longValue());
            }
            byteBuffer.put(knockRequest.isSeen() ? (byte) 1 : (byte) 0);
            // The value from uniffiCloneHandle goes out as an 8-byte long, which read turns back
            // into a KnockRequestActions.
            byteBuffer.putLong(knockRequest.getActions().uniffiCloneHandle());
        }
    }
}
