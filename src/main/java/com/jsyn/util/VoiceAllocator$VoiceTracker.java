/*
 * Handles mouse selection gestures in a text field through its fields. owner holds the
 * TextFieldSelectionState, voice holds a callback run at start and extend, tag holds the anchor
 * offset (-1 when unset), when holds the packed press position, and on records whether drag-done
 * should offer a suggested range. onStart must run first, since it sets when and tag, which later
 * onDrag and onExtend calls read. Each of those recomputes the selection through
 * updateSelection_12glfjA.
 */
package com.jsyn.util;

import androidx.camera.camera2.adapter.ZslControlImpl$$ExternalSyntheticLambda1;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState$InputType;
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState;
import androidx.compose.foundation.text.selection.MouseSelectionObserver;
import androidx.compose.foundation.text.selection.SelectionAdjustment$Companion;
import androidx.compose.material.DrawerKt$$ExternalSyntheticLambda1;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.TextRange;
import androidx.core.net.UriKt;

public final class VoiceAllocator$VoiceTracker implements MouseSelectionObserver {
    public boolean on;
    public int tag;
    public Object owner;
    public Object voice;
    public long when;

    /**
     * Builds the selection from the anchor to the character under position, applies it to the
     * field, and shows the selection toolbar. TextRange packs start in the high 32 bits and end in
     * the low 32 bits.
     */
    public long updateSelection_12glfjA(long position, ZslControlImpl$$ExternalSyntheticLambda1 adjustment, TextLayoutResult textLayoutResult, boolean initial) {
        TextFieldSelectionState textFieldSelectionState = (TextFieldSelectionState) this.owner;
        int length = textLayoutResult.layoutInput.text.text.length();
        // An anchor outside the text falls back to the offset under the initial press
        int anchor = this.tag;
        if (anchor < 0 || anchor > length) {
            anchor = textFieldSelectionState.textLayoutState.getOffsetForPosition_3MmeM6k(this.when, false);
        }
        int offsetForPosition_3MmeM6k = textFieldSelectionState.textLayoutState.getOffsetForPosition_3MmeM6k(position, false);
        long updateSelection_QkiN0lo = textFieldSelectionState.updateSelection_QkiN0lo$foundation(textFieldSelectionState.textFieldState.getVisualText(), anchor, offsetForPosition_3MmeM6k, false, adjustment, false, initial, null);
        // With no anchor recorded yet, the start of the first non-collapsed result becomes the
        // anchor, and later drags keep it fixed.
        if (this.tag == -1 && !TextRange.getCollapsed_impl(updateSelection_QkiN0lo)) {
            this.tag = (int) (updateSelection_QkiN0lo >> 32);
        }
        // A reversed range is swapped so start is at most end. For example, start 8 and end 3
        // become 3..8.
        if (TextRange.getReversed_impl(updateSelection_QkiN0lo)) {
            updateSelection_QkiN0lo = UriKt.TextRange((int) (updateSelection_QkiN0lo & 4294967295L), (int) (updateSelection_QkiN0lo >> 32));
        }
        textFieldSelectionState.textFieldState.selectCharsIn_5zc_tL8(updateSelection_QkiN0lo);
        textFieldSelectionState.setTextToolbarState(TextToolbarState.Selection);
        return updateSelection_QkiN0lo;
    }

    @Override
    public boolean onDrag_3MmeM6k(long position, ZslControlImpl$$ExternalSyntheticLambda1 adjustment) {
        TextFieldSelectionState textFieldSelectionState = (TextFieldSelectionState) this.owner;
        TextLayoutResult textLayoutResult = textFieldSelectionState.textLayoutState.getLayoutResult();
        // A disabled field, a missing layout or empty text leaves the selection untouched and
        // reports the drag as unhandled.
        if (textFieldSelectionState.enabled && textLayoutResult != null && textFieldSelectionState.textFieldState.getVisualText().text.length() != 0) {
            // The current selection is read before updateSelection_12glfjA runs, so this compares
            // the old and new ranges. Any change cancels the drag-done suggestion.
            if (!TextRange.equals_impl0(textFieldSelectionState.textFieldState.getVisualText().selection, updateSelection_12glfjA(position, adjustment, textLayoutResult, false))) {
                this.on = false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDragDone() {
        TextFieldSelectionState textFieldSelectionState = (TextFieldSelectionState) this.owner;
        textFieldSelectionState.directDragGestureInitiator$delegate.setValue(TextFieldSelectionState$InputType.None);
        if (this.on) {
            textFieldSelectionState.maybeSuggestSelectionRange();
        }
    }

    @Override
    public boolean onExtend_k_4lQ0M(long position) {
        TextFieldSelectionState textFieldSelectionState = (TextFieldSelectionState) this.owner;
        TextLayoutResult textLayoutResult = textFieldSelectionState.textLayoutState.getLayoutResult();
        if (textFieldSelectionState.enabled && textLayoutResult != null && textFieldSelectionState.textFieldState.getVisualText().text.length() != 0) {
            // Extending cancels the suggestion and moves the selection end from the stored anchor
            // without word or paragraph adjustment.
            this.on = false;
            ((DrawerKt$$ExternalSyntheticLambda1) this.voice).invoke();
            updateSelection_12glfjA(position, SelectionAdjustment$Companion.None, textLayoutResult, false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onExtendDrag_k_4lQ0M(long position) {
        // Extend-drags are claimed as handled without changing the selection.
        return true;
    }

    @Override
    public boolean onStart_9KIMszo(long position, ZslControlImpl$$ExternalSyntheticLambda1 adjustment, int clickCount) {
        TextFieldSelectionState textFieldSelectionState = (TextFieldSelectionState) this.owner;
        TextLayoutResult textLayoutResult = textFieldSelectionState.textLayoutState.getLayoutResult();
        if (textFieldSelectionState.enabled && textLayoutResult != null && textFieldSelectionState.textFieldState.getVisualText().text.length() != 0) {
            // Only a double click or more leaves on set, so a multi-click not followed by a
            // changing drag can trigger the suggestion.
            this.on = clickCount >= 2;
            textFieldSelectionState.directDragGestureInitiator$delegate.setValue(TextFieldSelectionState$InputType.Mouse);
            ((DrawerKt$$ExternalSyntheticLambda1) this.voice).invoke();
            textFieldSelectionState.previousRawDragOffset = -1;
            // tag is reset to -1 and when is set before the first update, so the anchor falls back
            // to the press position. The result's start then becomes the stored anchor.
            this.tag = -1;
            this.when = position;
            this.tag = (int) (updateSelection_12glfjA(position, adjustment, textLayoutResult, true) >> 32);
            return true;
        }
        return false;
    }
}
