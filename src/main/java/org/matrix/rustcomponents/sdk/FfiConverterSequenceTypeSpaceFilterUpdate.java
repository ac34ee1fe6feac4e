/*
 * Converts lists of SpaceFilterUpdate values to and from a byte buffer. Each update is a 4-byte
 * tag from 1 to 11 followed by a payload that depends on the variant. allocationSize_I7RO_PI adds
 * up the byte count of every update so a buffer can be sized before write fills it, and read
 * decodes the same layout into a new ArrayList. All three methods use the same tag numbers and
 * payload order, so changing one variant means changing it in all three. INSTANCE is the only
 * field, so no state carries between calls.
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
import kotlin.text.Charsets;
import kotlin.text.UStringsKt;

public final class FfiConverterSequenceTypeSpaceFilterUpdate implements FfiConverterRustBuffer {
    /**
     * Shared converter instance. The class declares no other fields, so calls through it keep no
     * state between them.
     */
    public static final FfiConverterSequenceTypeSpaceFilterUpdate INSTANCE = new FfiConverterSequenceTypeSpaceFilterUpdate();

    @Override
    public final long allocationSize_I7RO_PI(Object o) {
        List list = (List) o;
        // Dereferences the list so that a null argument fails here with a NullPointerException
        // before any sizing starts.
        list.getClass();
        // Collects one size per update, summed at the end; the capacity hint affects only
        // allocation, not the result.
        ArrayList itemSizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            // Every entry starts with a 4-byte tag; payload sizes are added per variant.
            long itemSize = 4;
            if (!hasNext) {
                // The extra 4 bytes cover the element count that read takes first. For example, a
                // list holding one Clear and one Remove sizes to 4 + 4 + 8 = 16 bytes, and an
                // empty list sizes to 4.
                return CollectionsKt.sumOfLong(itemSizes) + 4;
            }
            SpaceFilterUpdate spaceFilterUpdate = (SpaceFilterUpdate) it.next();
            spaceFilterUpdate.getClass();
            if (spaceFilterUpdate instanceof SpaceFilterUpdate$Append) {
                Iterable values = ((SpaceFilterUpdate$Append) spaceFilterUpdate).getValues();
                ArrayList valueSizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
                Iterator valueIt = values.iterator();
                while (valueIt.hasNext()) {
                    valueSizes.add(Long.valueOf(FfiConverterTypeSpaceFilter.allocationSize_I7RO_PI_2((SpaceFilter) valueIt.next())));
                }
                // Tag plus 4 bytes for the value count plus each filter's own size; two filters of
                // 10 and 12 bytes give 4 + 4 + 22 = 30.
                itemSize = CollectionsKt.sumOfLong(valueSizes) + 8;
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Clear) {
                // tag only
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$PushFront) {
                // The 4-byte tag is followed directly by the single filter, with no count or index
                // in between.
                itemSize = 4 + FfiConverterTypeSpaceFilter.allocationSize_I7RO_PI_2(((SpaceFilterUpdate$PushFront) spaceFilterUpdate).getValue());
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$PushBack) {
                itemSize = 4 + FfiConverterTypeSpaceFilter.allocationSize_I7RO_PI_2(((SpaceFilterUpdate$PushBack) spaceFilterUpdate).getValue());
            } else if ((spaceFilterUpdate instanceof SpaceFilterUpdate$PopFront) || (spaceFilterUpdate instanceof SpaceFilterUpdate$PopBack)) {
                // tag only
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Insert) {
                // The tag and a 4-byte index come before the filter, so the fixed part is 8 bytes;
                // a 20-byte filter makes the entry 28.
                itemSize = 8 + FfiConverterTypeSpaceFilter.allocationSize_I7RO_PI_2(((SpaceFilterUpdate$Insert) spaceFilterUpdate).getValue());
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Set) {
                itemSize = 8 + FfiConverterTypeSpaceFilter.allocationSize_I7RO_PI_2(((SpaceFilterUpdate$Set) spaceFilterUpdate).getValue());
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Remove) {
                // Tag plus a 4-byte index, with no filter payload.
                itemSize = 8;
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Truncate) {
                // Tag plus the 4-byte length that write emits for this variant.
                itemSize = 8;
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Reset) {
                Iterable values = ((SpaceFilterUpdate$Reset) spaceFilterUpdate).getValues();
                ArrayList valueSizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
                Iterator valueIt = values.iterator();
                while (valueIt.hasNext()) {
                    valueSizes.add(Long.valueOf(FfiConverterTypeSpaceFilter.allocationSize_I7RO_PI_2((SpaceFilter) valueIt.next())));
                }
                itemSize = CollectionsKt.sumOfLong(valueSizes) + 8;
            } else {
                // Reached only for a subtype outside the eleven checked above; 0 is recorded if
                // control returns from the call.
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
        return (List<? extends SpaceFilterUpdate>) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer byteBuffer) {
        // Reads the leading element count first; ArrayList throws IllegalArgumentException if that
        // count is negative.
        int count = byteBuffer.getInt();
        ArrayList arrayList = new ArrayList(count);
        for (int index = 0; index < count; index++) {
            // The tag chooses the variant, so these numbers must match the ones write emits.
            int tag = byteBuffer.getInt();
            FfiConverterSequenceTypeSpaceFilter ffiConverterSequenceTypeSpaceFilter = FfiConverterSequenceTypeSpaceFilter.INSTANCE;
            // Stays null only when no case from 1 to 11 matches.
            SpaceFilterUpdate spaceFilterUpdate = null;
            FfiConverterTypeSpaceRoom ffiConverterTypeSpaceRoom = FfiConverterTypeSpaceRoom.INSTANCE;
            switch (tag) {
                case 1:
                    // Append and Reset hand their whole filter list to
                    // FfiConverterSequenceTypeSpaceFilter, while the single-filter cases below
                    // decode the filter inline.
                    spaceFilterUpdate = new SpaceFilterUpdate$Append((List) ffiConverterSequenceTypeSpaceFilter.read(byteBuffer));
                    break;
                case 2:
                    spaceFilterUpdate = SpaceFilterUpdate$Clear.INSTANCE;
                    break;
                case 3:
                    // Decodes the filter inline as a SpaceRoom, one byte, then a 4-byte count of
                    // strings, each string being a 4-byte length and that many UTF-8 bytes. The
                    // three parts become the SpaceFilter constructor arguments in that order.
                    SpaceRoom pushFrontRoom = ffiConverterTypeSpaceRoom.read(byteBuffer);
                    byte pushFrontByte = byteBuffer.get();
                    int pushFrontCount = byteBuffer.getInt();
                    ArrayList pushFrontStrings = new ArrayList(pushFrontCount);
                    for (int k = 0; k < pushFrontCount; k++) {
                        // The array size comes straight from the buffer, and a zero length yields
                        // an empty string.
                        byte[] bytes = new byte[byteBuffer.getInt()];
                        byteBuffer.get(bytes);
                        pushFrontStrings.add(new String(bytes, Charsets.UTF_8));
                    }
                    spaceFilterUpdate = new SpaceFilterUpdate$PushFront(new SpaceFilter(pushFrontRoom, pushFrontByte, pushFrontStrings));
                    break;
                case 4:
                    SpaceRoom pushBackRoom = ffiConverterTypeSpaceRoom.read(byteBuffer);
                    byte pushBackByte = byteBuffer.get();
                    int pushBackCount = byteBuffer.getInt();
                    ArrayList pushBackStrings = new ArrayList(pushBackCount);
                    for (int k = 0; k < pushBackCount; k++) {
                        byte[] bytes = new byte[byteBuffer.getInt()];
                        byteBuffer.get(bytes);
                        pushBackStrings.add(new String(bytes, Charsets.UTF_8));
                    }
                    spaceFilterUpdate = new SpaceFilterUpdate$PushBack(new SpaceFilter(pushBackRoom, pushBackByte, pushBackStrings));
                    break;
                case 5:
                    spaceFilterUpdate = SpaceFilterUpdate$PopFront.INSTANCE;
                    break;
                case 6:
                    spaceFilterUpdate = SpaceFilterUpdate$PopBack.INSTANCE;
                    break;
                case 7:
                    // For Insert the index is read before the filter, the same order write uses
                    // for tag 7.
                    int insertIndex = byteBuffer.getInt();
                    SpaceRoom insertRoom = ffiConverterTypeSpaceRoom.read(byteBuffer);
                    byte insertByte = byteBuffer.get();
                    int insertCount = byteBuffer.getInt();
                    ArrayList insertStrings = new ArrayList(insertCount);
                    for (int k = 0; k < insertCount; k++) {
                        byte[] bytes = new byte[byteBuffer.getInt()];
                        byteBuffer.get(bytes);
                        insertStrings.add(new String(bytes, Charsets.UTF_8));
                    }
                    spaceFilterUpdate = new SpaceFilterUpdate$Insert(insertIndex, new SpaceFilter(insertRoom, insertByte, insertStrings));
                    break;
                case 8:
                    // Set has the same index-then-filter layout as Insert.
                    int setIndex = byteBuffer.getInt();
                    SpaceRoom setRoom = ffiConverterTypeSpaceRoom.read(byteBuffer);
                    byte setByte = byteBuffer.get();
                    int setCount = byteBuffer.getInt();
                    ArrayList setStrings = new ArrayList(setCount);
                    for (int k = 0; k < setCount; k++) {
                        byte[] bytes = new byte[byteBuffer.getInt()];
                        byteBuffer.get(bytes);
                        setStrings.add(new String(bytes, Charsets.UTF_8));
                    }
                    spaceFilterUpdate = new SpaceFilterUpdate$Set(setIndex, new SpaceFilter(setRoom, setByte, setStrings));
                    break;
                case 9:
                    // Remove and Truncate each carry only one 4-byte integer after the tag.
                    spaceFilterUpdate = new SpaceFilterUpdate$Remove(byteBuffer.getInt());
                    break;
                case 10:
                    spaceFilterUpdate = new SpaceFilterUpdate$Truncate(byteBuffer.getInt());
                    break;
                case 11:
                    spaceFilterUpdate = new SpaceFilterUpdate$Reset((List) ffiConverterSequenceTypeSpaceFilter.read(byteBuffer));
                    break;
                default:
                    // Handles any tag outside 1 to 11 with the message shown.
                    FilesKt$$ExternalSyntheticBUOutline0.m$1("invalid enum value, something is very wrong!!");
                    break;
            }
            // Updates keep the order they had in the buffer.
            arrayList.add(spaceFilterUpdate);
        }
        return arrayList;
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        // Walks the updates in list order; read expects the 4-byte list count ahead of them, which
        // allocationSize_I7RO_PI budgets.
        Iterator it = SVGParser$$ExternalSyntheticOutline1.m((List) obj, byteBuffer);
        while (it.hasNext()) {
            SpaceFilterUpdate spaceFilterUpdate = (SpaceFilterUpdate) it.next();
            // A null element fails here with a NullPointerException before any tag for it is
            // written.
            spaceFilterUpdate.getClass();
            if (spaceFilterUpdate instanceof SpaceFilterUpdate$Append) {
                byteBuffer.putInt(1);
                // Append's filters follow the tag one by one through
                // FfiConverterTypeSpaceFilter.write; the sizing for this branch allows 4 bytes
                // beyond the tag before them.
                Iterator valueIt = SVGParser$$ExternalSyntheticOutline1.m(((SpaceFilterUpdate$Append) spaceFilterUpdate).getValues(), byteBuffer);
                while (valueIt.hasNext()) {
                    FfiConverterTypeSpaceFilter.write((SpaceFilter) valueIt.next(), byteBuffer);
                }
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Clear) {
                byteBuffer.putInt(2);
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$PushFront) {
                byteBuffer.putInt(3);
                FfiConverterTypeSpaceFilter.write(((SpaceFilterUpdate$PushFront) spaceFilterUpdate).getValue(), byteBuffer);
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$PushBack) {
                byteBuffer.putInt(4);
                FfiConverterTypeSpaceFilter.write(((SpaceFilterUpdate$PushBack) spaceFilterUpdate).getValue(), byteBuffer);
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$PopFront) {
                byteBuffer.putInt(5);
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$PopBack) {
                byteBuffer.putInt(6);
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Insert) {
                byteBuffer.putInt(7);
                SpaceFilterUpdate$Insert insert = (SpaceFilterUpdate$Insert) spaceFilterUpdate;
                // Writes the index before the filter, the order read expects for tag 7.
                byteBuffer.putInt(insert.getIndex_pVg5ArA());
                FfiConverterTypeSpaceFilter.write(insert.getValue(), byteBuffer);
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Set) {
                byteBuffer.putInt(8);
                SpaceFilterUpdate$Set set = (SpaceFilterUpdate$Set) spaceFilterUpdate;
                byteBuffer.putInt(set.getIndex_pVg5ArA());
                FfiConverterTypeSpaceFilter.write(set.getValue(), byteBuffer);
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Remove) {
                byteBuffer.putInt(9);
                byteBuffer.putInt(((SpaceFilterUpdate$Remove) spaceFilterUpdate).getIndex_pVg5ArA());
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Truncate) {
                byteBuffer.putInt(10);
                // Truncate writes its length where Remove writes an index; both are 4-byte
                // integers.
                byteBuffer.putInt(((SpaceFilterUpdate$Truncate) spaceFilterUpdate).getLength_pVg5ArA());
            } else if (spaceFilterUpdate instanceof SpaceFilterUpdate$Reset) {
                byteBuffer.putInt(11);
                Iterator valueIt = SVGParser$$ExternalSyntheticOutline1.m(((SpaceFilterUpdate$Reset) spaceFilterUpdate).getValues(), byteBuffer);
                while (valueIt.hasNext()) {
                    FfiConverterTypeSpaceFilter.write((SpaceFilter) valueIt.next(), byteBuffer);
                }
            } else {
                // Only reached for a subtype that none of the eleven branches above matches; no
                // tag is written for it.
                DecodeUtils$$ExternalSyntheticBUOutline0.m();
            }
        }
    }
}
