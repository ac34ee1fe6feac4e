// Stands in for the rich-text composer's native library: a plain-text model with a selection and undo history, in memory.
@file:Suppress("FunctionName", "UNUSED_PARAMETER")

package uniffi.wysiwyg_composer

import org.matrix.rustcomponents.sdk.NativeHeap

object UniffiLib {
    @JvmStatic
    @get:JvmName("getCLEANER\$library_release")
    val CLEANER: UniffiCleaner = UniffiCleaner.create()

    /** The text, the selection (UTF-16 offsets) and the texts to undo to and redo to. */
    class Model {
        var text = ""
        var start = 0
        var end = 0
        val undo = ArrayDeque<String>()
        val redo = ArrayDeque<String>()

        fun edit(newText: String, cursor: Int) {
            if (newText != text) {
                undo.addLast(text)
                redo.clear()
            }
            text = newText
            start = cursor
            end = cursor
        }

        fun replace(from: Int, to: Int, insert: String) {
            val a = from.coerceIn(0, text.length)
            val b = to.coerceIn(a, text.length)
            edit(text.substring(0, a) + insert + text.substring(b), a + insert.length)
        }
    }

    /** Creates a composer model and returns its handle. */
    fun newComposerModel(): Long = NativeHeap.create("ComposerModel", Model())

    private fun update(handle: Long, body: (Model) -> Unit): Long =
        NativeHeap.call(handle, "ComposerModel") {
            val model = it.state as Model
            body(model)
            NativeHeap.create("ComposerUpdate", model.text)
        }

    private fun read(handle: Long, body: (Model) -> String): RustBuffer.ByValue =
        NativeHeap.call(handle, "ComposerModel") { FfiConverterString.lower(body(it.state as Model)) }

    private fun text(buf: RustBuffer.ByValue): String = FfiConverterString.lift(buf)

    /**
     * html() escapes &, < and > and turns newlines into <br /> but never emits formatting tags,
     * while the real composer serialises its formatted document.
     */
    private fun html(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br />")

    fun ffi_uniffi_wysiwyg_composer_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBuffer.ByValue {
        val buf = RustBuffer.ByValue()
        buf.data = NativeHeap.alloc(size)
        buf.capacity = size
        buf.len = size
        return buf
    }

    fun ffi_uniffi_wysiwyg_composer_rustbuffer_free(buf: RustBuffer.ByValue, status: UniffiRustCallStatus) = NativeHeap.free(buf.data)

    fun uniffi_uniffi_wysiwyg_composer_fn_clone_composermodel(handle: Long, status: UniffiRustCallStatus): Long =
        NativeHeap.clone(handle, "ComposerModel")

    fun uniffi_uniffi_wysiwyg_composer_fn_free_composermodel(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)

    fun uniffi_uniffi_wysiwyg_composer_fn_free_composerupdate(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_action_states(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue =
        NativeHeap.call(handle, "ComposerModel") {
            val model = it.state as Model
            // All actions are reported enabled except undo and redo with empty history, while the
            // real composer also reports reversed and disabled states from formatting.
            val states = ComposerAction.values().associateWith { ActionState.ENABLED }.toMutableMap()
            if (model.undo.isEmpty()) states[ComposerAction.UNDO] = ActionState.DISABLED
            if (model.redo.isEmpty()) states[ComposerAction.REDO] = ActionState.DISABLED
            `FfiConverterRustBuffer$DefaultImpls`.lowerIntoRustBuffer(FfiConverterMapTypeComposerActionTypeActionState, states)
        }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text(handle: Long, newText: RustBuffer.ByValue, status: UniffiRustCallStatus): Long {
        val insert = text(newText)
        return update(handle) { it.replace(it.start, it.end, insert) }
    }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text_in(handle: Long, newText: RustBuffer.ByValue, start: Int, end: Int, status: UniffiRustCallStatus): Long {
        val insert = text(newText)
        return update(handle) { it.replace(start, end, insert) }
    }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text_suggestion(handle: Long, newText: RustBuffer.ByValue, suggestion: RustBuffer.ByValue, appendSpace: Byte, status: UniffiRustCallStatus): Long {
        val insert = text(newText) + if (appendSpace.toInt() != 0) " " else ""
        val pattern = `FfiConverterRustBuffer$DefaultImpls`.lift(FfiConverterTypeSuggestionPattern, suggestion)
        return update(handle) { it.replace(pattern.start.toInt(), pattern.end.toInt(), insert) }
    }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_select(handle: Long, start: Int, end: Int, status: UniffiRustCallStatus): Long =
        update(handle) {
            it.start = minOf(start, end).coerceIn(0, it.text.length)
            it.end = maxOf(start, end).coerceIn(0, it.text.length)
        }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_backspace(handle: Long, status: UniffiRustCallStatus): Long =
        update(handle) { if (it.start != it.end) it.replace(it.start, it.end, "") else if (it.start > 0) it.replace(it.start - 1, it.start, "") }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_delete(handle: Long, status: UniffiRustCallStatus): Long =
        update(handle) { if (it.start != it.end) it.replace(it.start, it.end, "") else it.replace(it.start, it.start + 1, "") }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_delete_in(handle: Long, start: Int, end: Int, status: UniffiRustCallStatus): Long =
        update(handle) { it.replace(start, end, "") }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_enter(handle: Long, status: UniffiRustCallStatus): Long =
        update(handle) { it.replace(it.start, it.end, "\n") }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_undo(handle: Long, status: UniffiRustCallStatus): Long =
        update(handle) { model ->
            model.undo.removeLastOrNull()?.let {
                model.redo.addLast(model.text)
                model.text = it
                model.start = it.length
                model.end = it.length
            }
        }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_redo(handle: Long, status: UniffiRustCallStatus): Long =
        update(handle) { model ->
            model.redo.removeLastOrNull()?.let {
                model.undo.addLast(model.text)
                model.text = it
                model.start = it.length
                model.end = it.length
            }
        }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_content_from_html(handle: Long, html: RustBuffer.ByValue, status: UniffiRustCallStatus): Long {
        // This only strips tags by regex and turns br into newlines, so formatting and links are
        // lost, while the real composer parses HTML into a rich document.
        val content = text(html).replace(Regex("<br ?/?>"), "\n").replace(Regex("<[^>]*>"), "")
            .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
        return update(handle) { it.edit(content, content.length) }
    }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_content_from_markdown(handle: Long, markdown: RustBuffer.ByValue, status: UniffiRustCallStatus): Long {
        // Markdown is stored as plain text without parsing, and the markdown getters return it
        // unchanged.
        val content = text(markdown)
        return update(handle) { it.edit(content, content.length) }
    }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_link(handle: Long, url: RustBuffer.ByValue, attributes: RustBuffer.ByValue, status: UniffiRustCallStatus): Long {
        // The URL and attributes are lifted and dropped, so no link is applied, while the real
        // composer links the selection.
        text(url)
        `FfiConverterRustBuffer$DefaultImpls`.lift(FfiConverterSequenceTypeAttribute, attributes)
        return update(handle) {}
    }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_link_with_text(handle: Long, url: RustBuffer.ByValue, text: RustBuffer.ByValue, attributes: RustBuffer.ByValue, status: UniffiRustCallStatus): Long {
        // Only the plain text is inserted and the URL is dropped, so no link is created.
        text(url)
        val insert = text(text)
        `FfiConverterRustBuffer$DefaultImpls`.lift(FfiConverterSequenceTypeAttribute, attributes)
        return update(handle) { it.replace(it.start, it.end, insert) }
    }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_mention_at_suggestion(handle: Long, url: RustBuffer.ByValue, text: RustBuffer.ByValue, suggestion: RustBuffer.ByValue, attributes: RustBuffer.ByValue, status: UniffiRustCallStatus): Long {
        text(url)
        val insert = text(text)
        val pattern = `FfiConverterRustBuffer$DefaultImpls`.lift(FfiConverterTypeSuggestionPattern, suggestion)
        `FfiConverterRustBuffer$DefaultImpls`.lift(FfiConverterSequenceTypeAttribute, attributes)
        // The mention goes in as plain text plus a space, not as a link to the URL.
        return update(handle) { it.replace(pattern.start.toInt(), pattern.end.toInt(), "$insert ") }
    }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_at_room_mention_at_suggestion(handle: Long, suggestion: RustBuffer.ByValue, status: UniffiRustCallStatus): Long {
        val pattern = `FfiConverterRustBuffer$DefaultImpls`.lift(FfiConverterTypeSuggestionPattern, suggestion)
        return update(handle) { it.replace(pattern.start.toInt(), pattern.end.toInt(), "@room ") }
    }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_plain_text(handle: Long, status: UniffiRustCallStatus) = read(handle) { it.text }
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_markdown(handle: Long, status: UniffiRustCallStatus) = read(handle) { it.text }
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_message_markdown(handle: Long, status: UniffiRustCallStatus) = read(handle) { it.text }
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_html(handle: Long, status: UniffiRustCallStatus) = read(handle) { html(it.text) }
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_message_html(handle: Long, status: UniffiRustCallStatus) = read(handle) { html(it.text) }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_link_action(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue =
        NativeHeap.call(handle, "ComposerModel") {
            val model = it.state as Model
            // Only the two create actions are returned, never an edit action for a link, since
            // this model holds no links.
            val action = if (model.start == model.end) LinkAction.CreateWithText else LinkAction.Create
            `FfiConverterRustBuffer$DefaultImpls`.lowerIntoRustBuffer(FfiConverterTypeLinkAction, action)
        }

    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_mentions_state(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue =
        NativeHeap.call(handle, "ComposerModel") {
            val model = it.state as Model
            // The user, room and alias lists are always empty, and the at-room flag comes from a
            // plain search of the text.
            `FfiConverterRustBuffer$DefaultImpls`.lowerIntoRustBuffer(FfiConverterTypeMentionsState, MentionsState(emptyList(), emptyList(), emptyList(), model.text.contains("@room")))
        }

    // Formatting is not modelled by this stand-in: each of these returns an update of the unchanged text.
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_bold(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_italic(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_underline(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_strike_through(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_inline_code(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_code_block(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_quote(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_ordered_list(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_unordered_list(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_indent(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_unindent(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
    fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_remove_links(handle: Long, status: UniffiRustCallStatus) = update(handle) {}
}
