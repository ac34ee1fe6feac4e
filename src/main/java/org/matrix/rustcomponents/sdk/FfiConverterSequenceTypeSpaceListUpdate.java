/*
 * Converts lists of SpaceListUpdate values to and from a byte buffer. Each update is a 4-byte tag
 * from 1 to 11 followed by zero or more SpaceRoom values, an index or length, or both.
 * allocationSize_I7RO_PI sizes the encoding, write produces it and read rebuilds the list, all
 * sharing one tag numbering and field order. Room payloads are always handled by
 * FfiConverterTypeSpaceRoom, so room layout changes stay in that converter.
 */
package org.matrix.rustcomponents.sdk;

import coil3.decode.DecodeUtils$$ExternalSyntheticBUOutline0;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ULong;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt$$ExternalSyntheticBUOutline0;
import kotlin.text.UStringsKt;

public final class FfiConverterSequenceTypeSpaceListUpdate implements FfiConverterRustBuffer {
    /**
     * Shared instance; the class holds no other state.
     */
    public static final FfiConverterSequenceTypeSpaceListUpdate INSTANCE = new FfiConverterSequenceTypeSpaceListUpdate();

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        List list = (List) obj;
        // Forces a NullPointerException on a null list before sizing.
        list.getClass();
        ArrayList itemSizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            // Every entry starts with a 4-byte tag; payload sizes are added per variant.
            long itemSize = 4;
            if (!hasNext) {
                // Adds 4 bytes for the list count read takes first; an empty list therefore sizes
                // to 4, and one PopFront plus one Truncate sizes to 4 + 4 + 8 = 16.
                return CollectionsKt.sumOfLong(itemSizes) + 4;
            }
            SpaceListUpdate spaceListUpdate = (SpaceListUpdate) it.next();
            spaceListUpdate.getClass();
            boolean z = spaceListUpdate instanceof SpaceListUpdate$Append;
            // Fetched on each pass, but it is the same shared instance every time.
            FfiConverterTypeSpaceRoom ffiConverterTypeSpaceRoom = FfiConverterTypeSpaceRoom.INSTANCE;
            if (z) {
                Iterable values = ((SpaceListUpdate$Append) spaceListUpdate).getValues();
                ArrayList valueSizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
                Iterator valueIt = values.iterator();
                while (valueIt.hasNext()) {
                    valueSizes.add(Long.valueOf(ffiConverterTypeSpaceRoom.allocationSize_I7RO_PI((SpaceRoom) valueIt.next())));
                }
                // Tag, 4-byte room count, then the rooms; three rooms of 40 bytes each give 4 + 4
                // + 120 = 128.
                itemSize = CollectionsKt.sumOfLong(valueSizes) + 8;
            } else if (spaceListUpdate instanceof SpaceListUpdate$Clear) {
                // tag only
            } else if (spaceListUpdate instanceof SpaceListUpdate$PushFront) {
                // The tag is followed by one room only.
                itemSize = 4 + ffiConverterTypeSpaceRoom.allocationSize_I7RO_PI(((SpaceListUpdate$PushFront) spaceListUpdate).getValue());
            } else if (spaceListUpdate instanceof SpaceListUpdate$PushBack) {
                itemSize = 4 + ffiConverterTypeSpaceRoom.allocationSize_I7RO_PI(((SpaceListUpdate$PushBack) spaceListUpdate).getValue());
            } else if ((spaceListUpdate instanceof SpaceListUpdate$PopFront) || (spaceListUpdate instanceof SpaceListUpdate$PopBack)) {
                // tag only
            } else if (spaceListUpdate instanceof SpaceListUpdate$Insert) {
                // Tag plus 4-byte index plus the room, for a fixed part of 8 bytes.
                itemSize = 8 + ffiConverterTypeSpaceRoom.allocationSize_I7RO_PI(((SpaceListUpdate$Insert) spaceListUpdate).getValue());
            } else if (spaceListUpdate instanceof SpaceListUpdate$Set) {
                itemSize = 8 + ffiConverterTypeSpaceRoom.allocationSize_I7RO_PI(((SpaceListUpdate$Set) spaceListUpdate).getValue());
            } else if (spaceListUpdate instanceof SpaceListUpdate$Remove) {
                // Tag plus the 4-byte index.
                itemSize = 8;
            } else if (spaceListUpdate instanceof SpaceListUpdate$Truncate) {
                itemSize = 8;
            } else if (spaceListUpdate instanceof SpaceListUpdate$Reset) {
                Iterable values = ((SpaceListUpdate$Reset) spaceListUpdate).getValues();
                ArrayList valueSizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
                Iterator valueIt = values.iterator();
                while (valueIt.hasNext()) {
                    valueSizes.add(Long.valueOf(ffiConverterTypeSpaceRoom.allocationSize_I7RO_PI((SpaceRoom) valueIt.next())));
                }
                itemSize = CollectionsKt.sumOfLong(valueSizes) + 8;
            } else {
                // Only a subtype outside the eleven listed reaches this; 0 is recorded if the call
                // returns.
                DecodeUtils$$ExternalSyntheticBUOutline0.m();
                itemSize = 0;
            }
            itemSizes.add(Long.valueOf(itemSize));
        }
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue byValue) {
        // Delegates to FfiConverterRustBuffer$DefaultImpls with this converter and casts the
        // result to a list of updates.
        return (List<? extends SpaceListUpdate>) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer byteBuffer) {
        // Reads the element count first; a negative count makes the ArrayList constructor throw
        // IllegalArgumentException.
        int count = byteBuffer.getInt();
        ArrayList arrayList = new ArrayList(count);
        for (int index = 0; index < count; index++) {
            int tag = byteBuffer.getInt();
            FfiConverterTypeSpaceRoom ffiConverterTypeSpaceRoom = FfiConverterTypeSpaceRoom.INSTANCE;
            SpaceListUpdate spaceListUpdate = null;
            switch (tag) {
                case 1:
                    // Append reads its own 4-byte count and then that many rooms, which is what
                    // the 8-byte fixed part in the sizing accounts for.
                    int appendCount = byteBuffer.getInt();
                    ArrayList appendRooms = new ArrayList(appendCount);
                    for (int k = 0; k < appendCount; k++) {
                        appendRooms.add(ffiConverterTypeSpaceRoom.read(byteBuffer));
                    }
                    spaceListUpdate = new SpaceListUpdate$Append(appendRooms);
                    break;
                case 2:
                    spaceListUpdate = SpaceListUpdate$Clear.INSTANCE;
                    break;
                case 3:
                    // PushFront and PushBack read just one room after the tag.
                    spaceListUpdate = new SpaceListUpdate$PushFront(ffiConverterTypeSpaceRoom.read(byteBuffer));
                    break;
                case 4:
                    spaceListUpdate = new SpaceListUpdate$PushBack(ffiConverterTypeSpaceRoom.read(byteBuffer));
                    break;
                case 5:
                    spaceListUpdate = SpaceListUpdate$PopFront.INSTANCE;
                    break;
                case 6:
                    spaceListUpdate = SpaceListUpdate$PopBack.INSTANCE;
                    break;
                case 7:
                    // Java evaluates arguments left to right, so the index is read before the
                    // room, matching the order write uses.
                    spaceListUpdate = new SpaceListUpdate$Insert(byteBuffer.getInt(), ffiConverterTypeSpaceRoom.read(byteBuffer));
                    break;
                case 8:
                    // Set follows the same index-then-room order as Insert.
                    spaceListUpdate = new SpaceListUpdate$Set(byteBuffer.getInt(), ffiConverterTypeSpaceRoom.read(byteBuffer));
                    break;
                case 9:
                    // Remove and Truncate each read one 4-byte integer.
                    spaceListUpdate = new SpaceListUpdate$Remove(byteBuffer.getInt());
                    break;
                case 10:
                    spaceListUpdate = new SpaceListUpdate$Truncate(byteBuffer.getInt());
                    break;
                case 11:
                    // Reset uses the same count-then-rooms layout as Append.
                    int resetCount = byteBuffer.getInt();
                    ArrayList resetRooms = new ArrayList(resetCount);
                    for (int k = 0; k < resetCount; k++) {
                        resetRooms.add(ffiConverterTypeSpaceRoom.read(byteBuffer));
                    }
                    spaceListUpdate = new SpaceListUpdate$Reset(resetRooms);
                    break;
                default:
                    // Handles tags outside 1 to 11; only those eleven assign a value.
                    FilesKt$$ExternalSyntheticBUOutline0.m$1("invalid enum value, something is very wrong!!");
                    break;
            }
            // Elements are added in buffer order, so list order survives the round trip.
            arrayList.add(spaceListUpdate);
        }
        return arrayList;
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        // Iterates updates in list order; read expects the list count first, as the sizing
        // assumes.
        Iterator it = SVGParser$$ExternalSyntheticOutline1.m((List) obj, byteBuffer);
        while (it.hasNext()) {
            SpaceListUpdate spaceListUpdate = (SpaceListUpdate) it.next();
            spaceListUpdate.getClass();
            boolean z = spaceListUpdate instanceof SpaceListUpdate$Append;
            FfiConverterTypeSpaceRoom ffiConverterTypeSpaceRoom = FfiConverterTypeSpaceRoom.INSTANCE;
            if (z) {
                byteBuffer.putInt(1);
                Iterator valueIt = SVGParser$$ExternalSyntheticOutline1.m(((SpaceListUpdate$Append) spaceListUpdate).getValues(), byteBuffer);
                while (valueIt.hasNext()) {
                    // Each room is written after the tag in list order, the order read rebuilds
                    // them in.
                    ffiConverterTypeSpaceRoom.write((SpaceRoom) valueIt.next(), byteBuffer);
                }
            } else if (spaceListUpdate instanceof SpaceListUpdate$Clear) {
                byteBuffer.putInt(2);
            } else if (spaceListUpdate instanceof SpaceListUpdate$PushFront) {
                byteBuffer.putInt(3);
                ffiConverterTypeSpaceRoom.write(((SpaceListUpdate$PushFront) spaceListUpdate).getValue(), byteBuffer);
            } else if (spaceListUpdate instanceof SpaceListUpdate$PushBack) {
                byteBuffer.putInt(4);
                ffiConverterTypeSpaceRoom.write(((SpaceListUpdate$PushBack) spaceListUpdate).getValue(), byteBuffer);
            } else if (spaceListUpdate instanceof SpaceListUpdate$PopFront) {
                byteBuffer.putInt(5);
            } else if (spaceListUpdate instanceof SpaceListUpdate$PopBack) {
                byteBuffer.putInt(6);
            } else if (spaceListUpdate instanceof SpaceListUpdate$Insert) {
                byteBuffer.putInt(7);
                SpaceListUpdate$Insert insert = (SpaceListUpdate$Insert) spaceListUpdate;
                // Writes the index before the room, the order read expects for tag 7.
                byteBuffer.putInt(insert.getIndex_pVg5ArA());
                ffiConverterTypeSpaceRoom.write(insert.getValue(), byteBuffer);
            } else if (spaceListUpdate instanceof SpaceListUpdate$Set) {
                byteBuffer.putInt(8);
                SpaceListUpdate$Set set = (SpaceListUpdate$Set) spaceListUpdate;
                byteBuffer.putInt(set.getIndex_pVg5ArA());
                ffiConverterTypeSpaceRoom.write(set.getValue(), byteBuffer);
            } else if (spaceListUpdate instanceof SpaceListUpdate$Remove) {
                byteBuffer.putInt(9);
                byteBuffer.putInt(((SpaceListUpdate$Remove) spaceListUpdate).getIndex_pVg5ArA());
            } else if (spaceListUpdate instanceof SpaceListUpdate$Truncate) {
                byteBuffer.putInt(10);
                // Truncate's length takes the same 4-byte slot as Remove's index.
                byteBuffer.putInt(((SpaceListUpdate$Truncate) spaceListUpdate).getLength_pVg5ArA());
            } else if (spaceListUpdate instanceof SpaceListUpdate$Reset) {
                byteBuffer.putInt(11);
                Iterator valueIt = SVGParser$$ExternalSyntheticOutline1.m(((SpaceListUpdate$Reset) spaceListUpdate).getValues(), byteBuffer);
                while (valueIt.hasNext()) {
                    ffiConverterTypeSpaceRoom.write((SpaceRoom) valueIt.next(), byteBuffer);
                }
            } else {
                // Reached only for an unlisted subtype; no bytes are written for it.
                DecodeUtils$$ExternalSyntheticBUOutline0.m();
            }
        }
    }
}
