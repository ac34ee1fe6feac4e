/*
 * Asks the classifier for a suggested selection around the given range, then stores that range's
 * classification in textClassificationResult, taking it from the suggestion when one came with it.
 * The returned range is the suggested one, which may differ from the input.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text.selection

import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.sync.withLock

// Asks the classifier for a suggested selection and publishes its classification,
// falling back to a separate classification when none came with the suggestion.
private suspend fun PlatformSelectionBehaviorsImpl.classify(
    text: CharSequence,
    selection: TextRange,
    classifier: TextClassifier,
): TextRange {
    // min and max put a reversed range in order, so TextRange(7, 3) is requested as 3 to 7.
    val selectionStart = selection.min
    val selectionEnd = selection.max
    val selectionHint = TextSelection.Request.Builder(text, selectionStart, selectionEnd)
        .setDefaultLocales(androidLocalList)
        .apply { setIncludeTextClassification(true) }
        .build()
    val selectionResult = classifier.suggestSelection(selectionHint)
    val selectedRange = TextRange(selectionResult.selectionStartIndex, selectionResult.selectionEndIndex)
    val fastResult = selectionResult.getTextClassification()
    if (fastResult != null) {
        val classifiedResult = createTextClassificationResult(text, selectedRange, selectionResult.getTextClassification()!!)
        // The write happens under mutex, the same lock this code takes around
        // textClassificationResult.
        mutex.withLock {
            textClassificationResult = classifiedResult
        }
    } else {
        classifyText(text, selectedRange, classifier)
    }
    return selectedRange
}
