// Stands in for an R8 outline (no library holds it): the exhaustive when's NoWhenBranchMatchedException.
package coil3.decode;

import kotlin.NoWhenBranchMatchedException;

public final class DecodeUtils$$ExternalSyntheticBUOutline0 {
    public static void m() {
        throw new NoWhenBranchMatchedException();
    }
}
