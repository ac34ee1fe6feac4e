package org.matrix.rustcomponents.sdk;

/**
 * Base of the history-visibility variants. The int the variants pass is the id under which the
 * shrinker merged them; it selects nothing here.
 */
public abstract class HistoryVisibility {
    protected HistoryVisibility(int kind) {
    }
}
