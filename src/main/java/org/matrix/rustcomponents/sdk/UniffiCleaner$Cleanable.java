package org.matrix.rustcomponents.sdk;

/**
 * A registration with a {@link UniffiCleaner}: clean() runs the clean-up task at most once.
 */
public interface UniffiCleaner$Cleanable {
    void clean();
}
