package io.element.android.appnav.loggedin;

import io.element.android.libraries.matrix.impl.RustMatrixClient;
import io.element.android.libraries.matrix.impl.sync.RustSyncService;

/**
 * Both fields are assigned by the factory after construction, so they are null until then.
 */
public final class SendQueues {
    public RustMatrixClient matrixClient;

    public RustSyncService syncService;
}
