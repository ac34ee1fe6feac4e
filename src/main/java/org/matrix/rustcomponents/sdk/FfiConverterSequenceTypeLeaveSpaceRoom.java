/*
 * Converts lists of space-room leave entries to and from Rust buffers. Each entry is its space
 * room, encoded by the space room converter, followed by two one-byte flags.
 * allocationSize_I7RO_PI, write and read walk the list in the same order, so the space room must
 * come before the flags and the last-owner flag before the creators-privileged flag.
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

public final class FfiConverterSequenceTypeLeaveSpaceRoom implements FfiConverterRustBuffer {
    public static final FfiConverterSequenceTypeLeaveSpaceRoom INSTANCE = new FfiConverterSequenceTypeLeaveSpaceRoom();

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        List list = (List) obj;
        list.getClass();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object obj2 : list) {
            LeaveSpaceRoom leaveSpaceRoom = (LeaveSpaceRoom) obj2;
            leaveSpaceRoom.getClass();
            // The space room plus two boolean flags.
            arrayList.add(Long.valueOf(FfiConverterTypeSpaceRoom.INSTANCE.allocationSize_I7RO_PI(leaveSpaceRoom.getSpaceRoom()) + 2));
        }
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
            SpaceRoom read = FfiConverterTypeSpaceRoom.INSTANCE.read(byteBuffer);
            // The first flag is the last-owner marker and the second the creators-privileged
            // marker, and any nonzero byte reads as true.
            boolean z = byteBuffer.get() != 0;
            boolean z2 = true;
            if (byteBuffer.get() == 0) {
                z2 = false;
            }
            arrayList.add(new LeaveSpaceRoom(read, z, z2));
        }
        return arrayList;
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        Iterator it = SVGParser$$ExternalSyntheticOutline1.m((List) obj, byteBuffer);
        while (it.hasNext()) {
            LeaveSpaceRoom leaveSpaceRoom = (LeaveSpaceRoom) it.next();
            leaveSpaceRoom.getClass();
            FfiConverterTypeSpaceRoom.INSTANCE.write(leaveSpaceRoom.getSpaceRoom(), byteBuffer);
            // Each flag is written as exactly 1 or 0.
            byteBuffer.put(leaveSpaceRoom.isLastOwner() ? (byte) 1 : (byte) 0);
            byteBuffer.put(leaveSpaceRoom.getAreCreatorsPrivileged() ? (byte) 1 : (byte) 0);
        }
    }
}
