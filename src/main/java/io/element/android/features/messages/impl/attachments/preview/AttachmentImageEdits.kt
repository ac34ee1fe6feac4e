/*
 * Applies the rendered result of image edits to the attachment preview's state. applyImageEdits
 * renders off the main thread. On success, it swaps the edited file and attachment in at the
 * current index and resets the editor and the prepared media. On failure, it logs the error and
 * sets the failed flag.
 */
package io.element.android.features.messages.impl.attachments.preview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import coil3.util.safeDelete
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.attachments.preview.imageeditor.AttachmentImageEditorState
import io.element.android.features.messages.impl.attachments.preview.imageeditor.EditedLocalMedia
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

internal suspend fun applyImageEdits(
    presenter: HomePresenter,
    state: AttachmentImageEditorState,
    preparedMedia: MutableState<*>,
    files: MutableState<Map<Int, File>>,
    index: ParcelableSnapshotMutableIntState,
    attachments: MutableState<List<AttachmentsPreviewPresenter.AttachmentAndEdits>>,
    resetState: MutableState<Any?>,
    failed: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    renderEdits: suspend (HomePresenter, AttachmentImageEditorState) -> Result<EditedLocalMedia>,
) {
    // Rendering runs on the IO dispatcher; the state updates after it return to the caller's
    // context.
    val result = withContext(Dispatchers.IO) { renderEdits(presenter, state) }
    result.fold(
        onSuccess = { media ->
            files.value[index.intValue]?.safeDelete()
            files.value = files.value + (index.intValue to media.file)
            val newAttachment = Attachment.Media(media.localMedia, false)
            attachments.value = attachments.value.toMutableList().apply {
                // Replaces the entry in place, so the index must lie within the attachment list.
                // The file map is keyed by the same index, and any earlier edited file there has
                // already been deleted.
                this[index.intValue] = AttachmentsPreviewPresenter.AttachmentAndEdits(newAttachment, state.edits)
            }.toImmutableList()
            resetState.value = null
            presenter.resetPreparedMedia(preparedMedia)
        },
        onFailure = { error ->
            Timber.e(error, "Failed to apply image edits")
            failed.value = true
        },
    )
    // Loading is cleared on both success and failure.
    loading.value = false
}
