/*
 * Holds two callbacks that share a content validation state and a media request, with the id given
 * at construction choosing which one runs. Id 0 receives an async image painter state and passes
 * it to handleAsyncImageStateChange along with a new id 1 instance that carries the same two
 * values. Id 1 receives a validation value and records it in the shared state. Together they feed
 * each image load result into the validation state.
 */
package io.element.android.features.messages.impl.stickers;

import coil3.compose.AsyncImagePainter$State;
import coil3.decode.ImageSourceKt;

import io.element.android.features.messages.impl.MessagesPresenter$$ExternalSyntheticLambda7;
import io.element.android.libraries.matrix.api.media.MediaSource;
import io.element.android.libraries.matrix.ui.media.MediaRequestData;
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState;
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue;

import java.lang.invoke.VarHandle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StickerPickerViewKt$$ExternalSyntheticLambda17 implements Function1 {
    public final /* synthetic */  int $r8$classId;

    public ContentValidationState f$0;
    public MediaRequestData f$1;

    public /* synthetic */ StickerPickerViewKt$$ExternalSyntheticLambda17(int classId) {
        this.$r8$classId = classId;
    }

    public final Object invoke(Object arg) {
        int classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        // Any id other than 0 takes the default branch, so id 1 is the validation recorder.
        switch (classId) {
            case 0:
                AsyncImagePainter$State state = (AsyncImagePainter$State) arg;
                // getClass throws NullPointerException on a null argument, so a null state is
                // rejected before use.
                state.getClass();
                ContentValidationState contentValidationState = this.f$0;
                MediaRequestData mediaRequestData = this.f$1;
                MessagesPresenter$$ExternalSyntheticLambda7 onStateCallback = new MessagesPresenter$$ExternalSyntheticLambda7(26);
                StickerPickerViewKt$$ExternalSyntheticLambda17 validationCallback = new StickerPickerViewKt$$ExternalSyntheticLambda17(1);
                validationCallback.f$0 = contentValidationState;
                validationCallback.f$1 = mediaRequestData;
                // The fence orders the two field writes before the callback is handed on, so the
                // handler never sees it half set.
                VarHandle.storeStoreFence();
                ImageSourceKt.handleAsyncImageStateChange(state, onStateCallback, validationCallback);
                return unit;
            default:
                ContentValidationValue contentValidationValue = (ContentValidationValue) arg;
                contentValidationValue.getClass();
                ContentValidationState contentValidationState2 = this.f$0;
                MediaRequestData mediaRequestData2 = this.f$1;
                // Only record the first error for the overall state
                if (contentValidationValue.hasError() && !contentValidationState2.getCurrentOverallState().hasError()) {
                    // A request without a source is skipped, so its error is never recorded.
                    MediaSource mediaSource = mediaRequestData2.source;
                    if (mediaSource != null) {
                        // The entry is keyed by the source's safeUrl.
                        contentValidationState2.update(mediaSource.safeUrl, contentValidationValue);
                    }
                }
                return unit;
        }
    }
}
