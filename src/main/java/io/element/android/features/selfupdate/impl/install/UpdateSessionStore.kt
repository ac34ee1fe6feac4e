package io.element.android.features.selfupdate.impl.install

/** Where the install session staged for the pending offer is remembered across attempts. */
public interface UpdateSessionStore {
    /** The session recorded for the pending offer, if any. */
    public fun read(): Int?

    /** Records [sessionId] as the session of the pending offer. */
    public fun record(sessionId: Int)
}
