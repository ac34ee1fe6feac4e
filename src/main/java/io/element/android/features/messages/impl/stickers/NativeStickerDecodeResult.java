/*
 * Immutable result of decoding native sticker packs: the packs, any issues found, two key sets and
 * three flags. Its constructor takes a bit mask that replaces chosen arguments with defaults.
 * equals, hashCode and toString all walk the seven fields in one order: packs, issues, incomplete,
 * stableKeys, rejectedKeys, suppressLegacy, isRejected.
 */
package io.element.android.features.messages.impl.stickers;

import androidx.camera.core.impl.CameraConfig$$ExternalSyntheticLambda0;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.EmptySet;

import kotlinx.collections.immutable.ImmutableList;

public final class NativeStickerDecodeResult {
    public final ImmutableList<NativeStickerPack> packs;
    public final Set<String> stableKeys;
    public final Set<String> rejectedKeys;
    public final ImmutableList<NativeStickerIssue> issues;
    public final boolean isRejected;
    public final boolean suppressLegacy;
    public final boolean incomplete;

    // The mask marks which of the optional arguments fall back to their defaults.
    public NativeStickerDecodeResult(ImmutableList<NativeStickerPack> packs, ImmutableList<NativeStickerIssue> issues, boolean incomplete, Set<String> stableKeys, LinkedHashSet<String> rejectedKeys, boolean suppressLegacy, boolean isRejected, int mask) {
        // Bits 4, 8, 16, 32 and 64 select incomplete, stableKeys, rejectedKeys, suppressLegacy and
        // isRejected. packs and issues have no bit and are always stored as given. Defaulted sets
        // become the shared EmptySet, and defaulted flags become false.
        EmptySet emptySet = EmptySet.INSTANCE;
        // With mask 120 (64 + 32 + 16 + 8), only incomplete keeps its argument and the other four
        // optional fields take defaults. With mask 0, every argument is kept.
        boolean incompleteValue = (mask & 4) != 0 ? false : incomplete;
        Set<String> stableKeysValue = (mask & 8) != 0 ? emptySet : stableKeys;
        // The argument is a LinkedHashSet, but the field is typed Set, which lets it hold EmptySet
        // as well.
        Set<String> rejectedKeysValue = (mask & 16) != 0 ? emptySet : rejectedKeys;
        boolean suppressLegacyValue = (mask & 32) != 0 ? false : suppressLegacy;
        boolean isRejectedValue = (mask & 64) == 0 ? isRejected : false;
        this.packs = packs;
        this.issues = issues;
        this.incomplete = incompleteValue;
        this.stableKeys = stableKeysValue;
        this.rejectedKeys = rejectedKeysValue;
        this.suppressLegacy = suppressLegacyValue;
        this.isRejected = isRejectedValue;
    }

    @Override
    public final boolean equals(Object object) {
        // stableKeys and rejectedKeys compare by Set.equals, so an empty LinkedHashSet equals the
        // defaulted EmptySet and element order never matters.
        return this == object || ((object instanceof NativeStickerDecodeResult) && this.packs.equals(((NativeStickerDecodeResult) object).packs) && this.issues.equals(((NativeStickerDecodeResult) object).issues) && this.incomplete == ((NativeStickerDecodeResult) object).incomplete && this.stableKeys.equals(((NativeStickerDecodeResult) object).stableKeys) && this.rejectedKeys.equals(((NativeStickerDecodeResult) object).rejectedKeys) && this.suppressLegacy == ((NativeStickerDecodeResult) object).suppressLegacy && this.isRejected == ((NativeStickerDecodeResult) object).isRejected);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isRejected) + CameraConfig$$ExternalSyntheticLambda0.m((this.rejectedKeys.hashCode() + ((this.stableKeys.hashCode() + CameraConfig$$ExternalSyntheticLambda0.m(SVGParser$$ExternalSyntheticOutline1.m(this.issues, this.packs.hashCode() * 31, 31), 31, this.incomplete)) * 31)) * 31, 31, this.suppressLegacy);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("NativeStickerDecodeResult(packs=");
        sb.append(this.packs);
        sb.append(", issues=");
        sb.append(this.issues);
        sb.append(", incomplete=");
        sb.append(this.incomplete);
        sb.append(", stableKeys=");
        sb.append(this.stableKeys);
        sb.append(", rejectedKeys=");
        sb.append(this.rejectedKeys);
        sb.append(", suppressLegacy=");
        sb.append(this.suppressLegacy);
        sb.append(", isRejected=");
        return CameraConfig$$ExternalSyntheticLambda0.m(")", sb, this.isRejected);
    }
}
