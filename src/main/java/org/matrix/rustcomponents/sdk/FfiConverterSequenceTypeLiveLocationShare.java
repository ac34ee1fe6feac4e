/*
 * Converts lists of live location shares to and from Rust buffers. Sizing and writing are done by
 * typed List overloads, which the Object-typed interface methods cast to and call. Reading each
 * item is handed to FfiConverterTypeLiveLocationShare.read_2, whose layout must match write's: an
 * optional last location with its timestamp, the user id, the start and timeout timestamps, then
 * the beacon id.
 */
package org.matrix.rustcomponents.sdk;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ULong;
import kotlin.collections.CollectionsKt;
import kotlin.text.UStringsKt;

public final class FfiConverterSequenceTypeLiveLocationShare implements FfiConverterRustBuffer {
    public static final FfiConverterSequenceTypeLiveLocationShare INSTANCE = new FfiConverterSequenceTypeLiveLocationShare();

    public final long allocationSize_I7RO_PI(List<LiveLocationShare> list) {
        list.getClass();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (LiveLocationShare liveLocationShare : list) {
            liveLocationShare.getClass();
            LastLocation lastLocation = liveLocationShare.getLastLocation();
            // Optional last location, user id, start and timeout timestamps, beacon id.
            arrayList.add(Long.valueOf(SVGParser$$ExternalSyntheticOutline1.m(liveLocationShare.getBeaconId().length(), 3L, 4L, SVGParser$$ExternalSyntheticOutline1.m(liveLocationShare.getUserId().length(), 3L, 4L, lastLocation == null ? 1L : FfiConverterTypeLocationContent.allocationSize_I7RO_PI_2(lastLocation.getLocation()) + 9, 16L))));
        }
        // The extra 4 bytes reserve the item count that read takes first, so an empty list sizes
        // to 4.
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
            // Each item is decoded by FfiConverterTypeLiveLocationShare.read_2, so that reader
            // must consume exactly the bytes write emits for one share.
            arrayList.add(FfiConverterTypeLiveLocationShare.read_2(byteBuffer));
        }
        return arrayList;
    }

    public final void write(List<LiveLocationShare> list, ByteBuffer byteBuffer) {
        Iterator it = SVGParser$$ExternalSyntheticOutline1.m(list, byteBuffer);
        while (it.hasNext()) {
            LiveLocationShare liveLocationShare = (LiveLocationShare) it.next();
            liveLocationShare.getClass();
            LastLocation lastLocation = liveLocationShare.getLastLocation();
            if (lastLocation == null) {
                byteBuffer.put((byte) 0);
            } else {
                // Flag 1 announces the location content followed by its 8-byte timestamp, and flag
                // 0 writes nothing more for the last location.
                byteBuffer.put((byte) 1);
                FfiConverterTypeLocationContent.write(lastLocation.getLocation(), byteBuffer);
                byteBuffer.putLong(lastLocation.getTs_s_VKNKU());
            }
            String userId = liveLocationShare.getUserId();
            FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
            ffiConverterString.write(userId, byteBuffer);
            // Both timestamps are raw 8-byte longs with no presence flag, unlike the last
            // location.
            byteBuffer.putLong(liveLocationShare.getStartTs_s_VKNKU());
            byteBuffer.putLong(liveLocationShare.getTimeout_s_VKNKU());
            ffiConverterString.write(liveLocationShare.getBeaconId(), byteBuffer);
        }
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        // The interface entry point casts and delegates to the typed overload, so an argument that
        // is not a List fails the cast.
        write((List) obj, byteBuffer);
    }

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        return allocationSize_I7RO_PI((List) obj);
    }
}
