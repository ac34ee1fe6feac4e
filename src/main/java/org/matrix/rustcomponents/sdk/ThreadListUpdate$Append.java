/*
 * Holds the list of items in an append update, one variant of ThreadListUpdate;
 * ThreadListUpdate.destroy() fetches the list through getValues() to release those items.
 */
package org.matrix.rustcomponents.sdk;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import java.util.ArrayList;
import java.util.List;

public final class ThreadListUpdate$Append extends ThreadListUpdate {
    private final ArrayList<ThreadListItem> values;

    public ThreadListUpdate$Append(ArrayList<ThreadListItem> values) {
        this.values = values;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Only another Append can match, and then by ArrayList equality: same size and equal items
        // in the same order, so [a, b] and [b, a] differ.
        if (object instanceof ThreadListUpdate$Append) {
            return values.equals(((ThreadListUpdate$Append) object).values);
        }
        return false;
    }

    public final List<ThreadListItem> getValues() {
        return values;
    }

    @Override
    public final int hashCode() {
        return values.hashCode();
    }

    @Override
    public final String toString() {
        return SVGParser$$ExternalSyntheticOutline1.m(
                new StringBuilder("Append(values="), values, ')');
    }
}
