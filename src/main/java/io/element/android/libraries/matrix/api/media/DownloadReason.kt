package io.element.android.libraries.matrix.api.media

/** Why a media download is wanted: a caller blocked on the file, a user's request, or automatic prefetching. */
enum class DownloadReason { Inline, Manual, Auto }
