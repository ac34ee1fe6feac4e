/*
 * Holds the list of items in a reset update, one variant of ThreadListUpdate whose destroy()
 * releases these items through getValues().
 */
package org.matrix.rustcomponents.sdk;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import java.util.ArrayList;
import java.util.List;

public final class ThreadListUpdate$Reset extends ThreadListUpdate {
    private final ArrayList<ThreadListItem> values;

    public ThreadListUpdate$Reset(ArrayList<ThreadListItem> values) {
        this.values = values;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Matches only another Reset; an Append holding an equal list is not equal to it.
        if (object instanceof ThreadListUpdate$Reset) {
            return values.equals(((ThreadListUpdate$Reset) object).values);
        }
        return false;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it also change
     * equals and hashCode.
     */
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
                new StringBuilder("Reset(values="), values, ')');
    }
}
