package io.element.android.libraries.matrix.api.media

/** One holder's claim on a cached file; compared by identity, so each retain gets its own mark. */
class RetentionMark
