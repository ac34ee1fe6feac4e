/*
 * Encodes and decodes a list of live-location-share list operations for the Rust side.
 * allocationSize adds one size per operation to the 4-byte outer count, and it must predict
 * exactly the bytes write produces. write emits a tag and then that variant's payload. It hands
 * whole share lists to FfiConverterSequenceTypeLiveLocationShare and inlines the single-share
 * layout. read switches on the tag and decodes every share through
 * FfiConverterTypeLiveLocationShare.read_2, so all three methods depend on the same share layout.
 * The converter keeps no state, so calls on the shared instance do not affect each other.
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

/**
 * Converts a List of LiveLocationShareUpdate operations. Each operation is a 4-byte tag followed
 * by its payload. Tags 1 to 11 map to Append, Clear, PushFront, PushBack, PopFront, PopBack,
 * Insert, Set, Remove, Truncate and Reset, and read, write and allocationSize must agree on them.
 */
public final class FfiConverterSequenceTypeLiveLocationShareUpdate implements FfiConverterRustBuffer {
    /**
     * One stateless instance serves every caller, because the class has no fields.
     */
    public static final FfiConverterSequenceTypeLiveLocationShareUpdate INSTANCE = new FfiConverterSequenceTypeLiveLocationShareUpdate();

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        List list = (List) obj;
        // Calling getClass on a null list throws NullPointerException before any sizing starts.
        list.getClass();
        // For a List, collectionSizeOrDefault returns the list's size, so the size list is
        // preallocated to one slot per operation.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object obj2 : list) {
            LiveLocationShareUpdate liveLocationShareUpdate = (LiveLocationShareUpdate) obj2;
            // A null element throws NullPointerException here, just as write does for the same
            // element.
            liveLocationShareUpdate.getClass();
            // Every variant starts with a 4-byte tag; variants without payload take only that.
            long j = 4;
            // Clear never enters the inner block, and PopFront and PopBack fail the test further
            // down, so all three keep j at 4 for the tag alone. An Append with an empty values
            // list reserves 8 bytes: 4 for the tag and 4 for the nested count.
            if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Append) {
                // Append is sized as its tag plus the nested list size, and the nested size
                // already includes that list's own 4-byte count.
                j = FfiConverterSequenceTypeLiveLocationShare.INSTANCE.allocationSize_I7RO_PI(((LiveLocationShareUpdate$Append) liveLocationShareUpdate).getValues()) + 4;
            } else if (!(liveLocationShareUpdate instanceof LiveLocationShareUpdate$Clear)) {
                // For example, a share with no last location, a 5-char user id and a 4-char beacon
                // id costs 1 + (5*3+4) + 16 + (4*3+4) = 52, and the tag makes it 56.
                boolean z = liveLocationShareUpdate instanceof LiveLocationShareUpdate$PushFront;
                if (z) {
                    LiveLocationShare value = ((LiveLocationShareUpdate$PushFront) liveLocationShareUpdate).getValue();
                    LastLocation lastLocation = value.getLastLocation();
                    // PushFront and PushBack repeat the per-share sizing from
                    // FfiConverterSequenceTypeLiveLocationShare plus 4 bytes for the tag. Any
                    // change to the share layout must be copied into every branch here and in
                    // write.
                    j = SVGParser$$ExternalSyntheticOutline1.m(value.getBeaconId().length(), 3L, 4L, SVGParser$$ExternalSyntheticOutline1.m(value.getUserId().length(), 3L, 4L, lastLocation == null ? 1L : FfiConverterTypeLocationContent.allocationSize_I7RO_PI_2(lastLocation.getLocation()) + 9, 16L), 4L);
                } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$PushBack) {
                    // PushBack is sized exactly like PushFront, because only the tag value differs
                    // on the wire and both tags are 4 bytes.
                    LiveLocationShare value2 = ((LiveLocationShareUpdate$PushBack) liveLocationShareUpdate).getValue();
                    LastLocation lastLocation2 = value2.getLastLocation();
                    j = SVGParser$$ExternalSyntheticOutline1.m(value2.getBeaconId().length(), 3L, 4L, SVGParser$$ExternalSyntheticOutline1.m(value2.getUserId().length(), 3L, 4L, lastLocation2 == null ? 1L : FfiConverterTypeLocationContent.allocationSize_I7RO_PI_2(lastLocation2.getLocation()) + 9, 16L), 4L);
                } else if (!(liveLocationShareUpdate instanceof LiveLocationShareUpdate$PopFront) && !(liveLocationShareUpdate instanceof LiveLocationShareUpdate$PopBack)) {
                    if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Insert) {
                        // With the 52-byte share from the PushFront example, an Insert reserves 60
                        // bytes.
                        LiveLocationShare value3 = ((LiveLocationShareUpdate$Insert) liveLocationShareUpdate).getValue();
                        LastLocation lastLocation3 = value3.getLastLocation();
                        // Insert and Set add 8 bytes: the 4-byte tag and a 4-byte index that
                        // precedes the share.
                        j = SVGParser$$ExternalSyntheticOutline1.m(value3.getBeaconId().length(), 3L, 4L, SVGParser$$ExternalSyntheticOutline1.m(value3.getUserId().length(), 3L, 4L, lastLocation3 == null ? 1L : FfiConverterTypeLocationContent.allocationSize_I7RO_PI_2(lastLocation3.getLocation()) + 9, 16L), 8L);
                    } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Set) {
                        // Set uses the same index-then-share layout as Insert, so its size formula
                        // is the same.
                        LiveLocationShare value4 = ((LiveLocationShareUpdate$Set) liveLocationShareUpdate).getValue();
                        LastLocation lastLocation4 = value4.getLastLocation();
                        j = SVGParser$$ExternalSyntheticOutline1.m(value4.getBeaconId().length(), 3L, 4L, SVGParser$$ExternalSyntheticOutline1.m(value4.getUserId().length(), 3L, 4L, lastLocation4 == null ? 1L : FfiConverterTypeLocationContent.allocationSize_I7RO_PI_2(lastLocation4.getLocation()) + 9, 16L), 8L);
                    } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Remove) {
                        // Remove has only a tag and an index. For example, removing at index 3 is
                        // written as the ints 9 and 3, 8 bytes in total.
                        j = 8;
                    } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Truncate) {
                        // Truncate has only a tag and a 4-byte length.
                        j = 8;
                    } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Reset) {
                        // Reset is sized like Append: the tag plus the nested list with its count.
                        j = 4 + FfiConverterSequenceTypeLiveLocationShare.INSTANCE.allocationSize_I7RO_PI(((LiveLocationShareUpdate$Reset) liveLocationShareUpdate).getValues());
                    } else {
                        // If control returns from the helper, an operation that matches no branch
                        // adds nothing to the total.
                        DecodeUtils$$ExternalSyntheticBUOutline0.m();
                        j = 0;
                    }
                }
            }
            // Sizes are kept as longs and summed with sumOfLong, so large strings cannot overflow
            // an int here.
            arrayList.add(Long.valueOf(j));
        }
        // The extra 4 bytes are the outer element count.
        return CollectionsKt.sumOfLong(arrayList) + 4;
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue byValue) {
        // Passes this converter to the shared default lifting logic.
        return FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer byteBuffer) {
        // Each switch branch sets this variable, and then it is appended once per loop pass.
        LiveLocationShareUpdate set;
        // A count of zero returns an empty list without reading any operation bytes.
        int i = byteBuffer.getInt();
        ArrayList arrayList = new ArrayList(i);
        for (int i2 = 0; i2 < i; i2++) {
            // The tag decides how many bytes follow, so a wrong tag misaligns every later element.
            switch (byteBuffer.getInt()) {
                case 1:
                    // The nested count is a signed int, and a negative value makes the ArrayList
                    // constructor throw.
                    int i3 = byteBuffer.getInt();
                    ArrayList arrayList2 = new ArrayList(i3);
                    for (int i4 = 0; i4 < i3; i4++) {
                        // Each nested share is read in the layout
                        // FfiConverterSequenceTypeLiveLocationShare.write gives each element,
                        // which lets Append round-trip through that converter's write.
                        arrayList2.add(FfiConverterTypeLiveLocationShare.read_2(byteBuffer));
                    }
                    set = new LiveLocationShareUpdate$Append(arrayList2);
                    break;
                case 2:
                    // Clear, PopFront and PopBack read nothing after the tag and reuse one shared
                    // INSTANCE each, so decoding them allocates nothing.
                    set = LiveLocationShareUpdate$Clear.INSTANCE;
                    break;
                case 3:
                    // A single share follows the tag directly, with no count, to match the inlined
                    // layout in write.
                    set = new LiveLocationShareUpdate$PushFront(FfiConverterTypeLiveLocationShare.read_2(byteBuffer));
                    break;
                case 4:
                    set = new LiveLocationShareUpdate$PushBack(FfiConverterTypeLiveLocationShare.read_2(byteBuffer));
                    break;
                case 5:
                    set = LiveLocationShareUpdate$PopFront.INSTANCE;
                    break;
                case 6:
                    set = LiveLocationShareUpdate$PopBack.INSTANCE;
                    break;
                case 7:
                    // The index is read before the share, matching the order write uses.
                    set = new LiveLocationShareUpdate$Insert(byteBuffer.getInt(), FfiConverterTypeLiveLocationShare.read_2(byteBuffer));
                    break;
                case 8:
                    // Set reads its index before its share, as Insert does.
                    set = new LiveLocationShareUpdate$Set(byteBuffer.getInt(), FfiConverterTypeLiveLocationShare.read_2(byteBuffer));
                    break;
                case 9:
                    // Remove and Truncate each take one 4-byte int after the tag. Their sizes are
                    // equal, but their meanings differ.
                    set = new LiveLocationShareUpdate$Remove(byteBuffer.getInt());
                    break;
                case 10:
                    set = new LiveLocationShareUpdate$Truncate(byteBuffer.getInt());
                    break;
                case 11:
                    // Reset decodes the same shape as Append, a count and then shares; only the
                    // wrapper type differs.
                    int i5 = byteBuffer.getInt();
                    ArrayList arrayList3 = new ArrayList(i5);
                    for (int i6 = 0; i6 < i5; i6++) {
                        arrayList3.add(FfiConverterTypeLiveLocationShare.read_2(byteBuffer));
                    }
                    set = new LiveLocationShareUpdate$Reset(arrayList3);
                    break;
                // Tags outside 1 to 11 land here. The payload length of an unknown tag cannot be
                // known, so later elements cannot be located.
                default:
                    // The helper is given this message. If it returns, null is stored for this
                    // element.
                    FilesKt$$ExternalSyntheticBUOutline0.m$1("invalid enum value, something is very wrong!!");
                    set = null;
                    break;
            }
            // Each pass appends exactly one entry, so the result size equals the count read at the
            // start.
            arrayList.add(set);
        }
        return arrayList;
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        // The helper writes the element count that read takes first and returns an iterator over
        // the list.
        Iterator it = SVGParser$$ExternalSyntheticOutline1.m((List) obj, byteBuffer);
        while (it.hasNext()) {
            LiveLocationShareUpdate liveLocationShareUpdate = (LiveLocationShareUpdate) it.next();
            // A null element throws NullPointerException before anything is written for it.
            liveLocationShareUpdate.getClass();
            // Each tag written here must match the case that decodes it in read.
            if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Append) {
                byteBuffer.putInt(1);
                // The nested write adds its own 4-byte count, which read's case 1 reads before the
                // shares.
                FfiConverterSequenceTypeLiveLocationShare.INSTANCE.write(((LiveLocationShareUpdate$Append) liveLocationShareUpdate).getValues(), byteBuffer);
            } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Clear) {
                // Clear is only its tag, which matches its 4-byte size.
                byteBuffer.putInt(2);
            } else {
                // This branch inlines the same share layout as
                // FfiConverterSequenceTypeLiveLocationShare.write, without a count prefix.
                if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$PushFront) {
                    byteBuffer.putInt(3);
                    LiveLocationShare value = ((LiveLocationShareUpdate$PushFront) liveLocationShareUpdate).getValue();
                    LastLocation lastLocation = value.getLastLocation();
                    if (lastLocation == null) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                        FfiConverterTypeLocationContent.write(lastLocation.getLocation(), byteBuffer);
                        // The 8-byte timestamp follows the location, and with the flag it accounts
                        // for the 9 bytes added in allocationSize.
                        byteBuffer.putLong(lastLocation.getTs_s_VKNKU());
                    }
                    FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
                    ffiConverterString.write(value.getUserId(), byteBuffer);
                    byteBuffer.putLong(value.getStartTs_s_VKNKU());
                    byteBuffer.putLong(value.getTimeout_s_VKNKU());
                    ffiConverterString.write(value.getBeaconId(), byteBuffer);
                } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$PushBack) {
                    // PushBack writes the same share layout as PushFront under tag 4.
                    byteBuffer.putInt(4);
                    LiveLocationShare value2 = ((LiveLocationShareUpdate$PushBack) liveLocationShareUpdate).getValue();
                    LastLocation lastLocation2 = value2.getLastLocation();
                    if (lastLocation2 == null) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                        FfiConverterTypeLocationContent.write(lastLocation2.getLocation(), byteBuffer);
                        byteBuffer.putLong(lastLocation2.getTs_s_VKNKU());
                    }
                    FfiConverterString ffiConverterString2 = FfiConverterString.INSTANCE;
                    ffiConverterString2.write(value2.getUserId(), byteBuffer);
                    byteBuffer.putLong(value2.getStartTs_s_VKNKU());
                    byteBuffer.putLong(value2.getTimeout_s_VKNKU());
                    ffiConverterString2.write(value2.getBeaconId(), byteBuffer);
                } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$PopFront) {
                    // PopFront and PopBack write their tags only.
                    byteBuffer.putInt(5);
                } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$PopBack) {
                    byteBuffer.putInt(6);
                } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Insert) {
                    byteBuffer.putInt(7);
                    // For example, inserting at index 2 writes the ints 7 and 2 and then the
                    // share's bytes.
                    LiveLocationShareUpdate$Insert insert = (LiveLocationShareUpdate$Insert) liveLocationShareUpdate;
                    // The index goes between the tag and the share, and read depends on that
                    // position.
                    byteBuffer.putInt(insert.getIndex_pVg5ArA());
                    LiveLocationShare value3 = insert.getValue();
                    LastLocation lastLocation3 = value3.getLastLocation();
                    if (lastLocation3 == null) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                        FfiConverterTypeLocationContent.write(lastLocation3.getLocation(), byteBuffer);
                        byteBuffer.putLong(lastLocation3.getTs_s_VKNKU());
                    }
                    FfiConverterString ffiConverterString3 = FfiConverterString.INSTANCE;
                    ffiConverterString3.write(value3.getUserId(), byteBuffer);
                    byteBuffer.putLong(value3.getStartTs_s_VKNKU());
                    byteBuffer.putLong(value3.getTimeout_s_VKNKU());
                    ffiConverterString3.write(value3.getBeaconId(), byteBuffer);
                } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Set) {
                    byteBuffer.putInt(8);
                    LiveLocationShareUpdate$Set set = (LiveLocationShareUpdate$Set) liveLocationShareUpdate;
                    // Set writes its index before its share, as Insert does.
                    byteBuffer.putInt(set.getIndex_pVg5ArA());
                    LiveLocationShare value4 = set.getValue();
                    LastLocation lastLocation4 = value4.getLastLocation();
                    if (lastLocation4 == null) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                        FfiConverterTypeLocationContent.write(lastLocation4.getLocation(), byteBuffer);
                        byteBuffer.putLong(lastLocation4.getTs_s_VKNKU());
                    }
                    FfiConverterString ffiConverterString4 = FfiConverterString.INSTANCE;
                    ffiConverterString4.write(value4.getUserId(), byteBuffer);
                    byteBuffer.putLong(value4.getStartTs_s_VKNKU());
                    byteBuffer.putLong(value4.getTimeout_s_VKNKU());
                    ffiConverterString4.write(value4.getBeaconId(), byteBuffer);
                } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Remove) {
                    byteBuffer.putInt(9);
                    // For example, removing at index 3 writes the ints 9 and 3.
                    byteBuffer.putInt(((LiveLocationShareUpdate$Remove) liveLocationShareUpdate).getIndex_pVg5ArA());
                } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Truncate) {
                    byteBuffer.putInt(10);
                    // Truncate carries a length rather than an index, still as a 4-byte int.
                    byteBuffer.putInt(((LiveLocationShareUpdate$Truncate) liveLocationShareUpdate).getLength_pVg5ArA());
                } else if (liveLocationShareUpdate instanceof LiveLocationShareUpdate$Reset) {
                    byteBuffer.putInt(11);
                    // Reset delegates to the list converter, count included, which matches read's
                    // case 11.
                    FfiConverterSequenceTypeLiveLocationShare.INSTANCE.write(((LiveLocationShareUpdate$Reset) liveLocationShareUpdate).getValues(), byteBuffer);
                } else {
                    // If the helper returns, nothing follows for an unmatched operation, which
                    // agrees with the 0 bytes allocationSize gives it.
                    DecodeUtils$$ExternalSyntheticBUOutline0.m();
                }
            }
        }
    }
}
