/*
 * Bundles many small one-argument callbacks into one Function1 class: the id given to the
 * constructor picks the branch, and every branch reads or writes the single MutableState held in
 * f$0. Most branches store the argument, or a value derived from it, in that state and return
 * Unit. Two branches instead return an object built for a DisposableEffectScope, and one returns a
 * pager key read from a list held in the state. f$0 is not set by the constructor, so it must be
 * assigned before invoke runs.
 */
package io.element.android.libraries.qrcode;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusStateImpl;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.unit.IntSize;

import coil3.compose.AsyncImagePainter$State;
import coil3.compose.AsyncImagePainter$State$Success;

import io.element.android.emojibasebindings.Emoji;
import io.element.android.features.rageshake.api.screenshot.ImageResult;
import io.element.android.libraries.architecture.AsyncAction$Failure;
import io.element.android.libraries.emoji.impl.picker.EmojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$1;
import io.element.android.libraries.matrix.ui.room.address.RoomAddressValidity;
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPageData;

import java.lang.invoke.VarHandle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.collections.immutable.ImmutableList;

public final class QrCodeImageKt$$ExternalSyntheticLambda0 implements Function1 {
    /**
     * Selects the branch in invoke; ids 0 through 28 have their own cases and any other id falls
     * to the default, which stores a String.
     */
    public final int $r8$classId;
    /**
     * The one piece of state that every branch uses.
     */
    public MutableState f$0;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.f$0;
        switch (i) {
            // Re-wraps the argument's packed value as an IntSize and stores it; id 20 does the
            // same.
            case 0:
                mutableState.setValue(IntSize.box_impl(((IntSize) obj).packedValue));
                return unit;
            // Ids 1 to 3 wrap the Throwable in a new AsyncAction$Failure and store it; the
            // getClass call rejects a null Throwable with NullPointerException.
            case 1:
                Throwable th = (Throwable) obj;
                th.getClass();
                AsyncAction$Failure failure = new AsyncAction$Failure();
                failure.error = th;
                mutableState.setValue(failure);
                return unit;
            case 2:
                Throwable th2 = (Throwable) obj;
                th2.getClass();
                AsyncAction$Failure failure2 = new AsyncAction$Failure();
                failure2.error = th2;
                mutableState.setValue(failure2);
                return unit;
            case 3:
                Throwable th3 = (Throwable) obj;
                th3.getClass();
                AsyncAction$Failure failure3 = new AsyncAction$Failure();
                failure3.error = th3;
                mutableState.setValue(failure3);
                return unit;
            // Here the state holds a callback rather than a value: the ImageResult goes to
            // whatever Function1 the state holds at call time, so replacing the state changes
            // which callback runs.
            case 4:
                ((Function1) mutableState.getValue()).invoke((ImageResult) obj);
                return unit;
            case 5:
                RoomAddressValidity validity = (RoomAddressValidity) obj;
                validity.getClass();
                mutableState.setValue(validity);
                return unit;
            // Returns a new onDispose object tied to the same state instead of Unit; id 22 builds
            // the same type with constructor argument 0 instead of 2, and the fence orders the
            // field write before the object is handed back.
            case 6:
                DisposableEffectScope onDispose = (DisposableEffectScope) obj;
                onDispose.getClass();
                EmojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$1 emojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$1 = new EmojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$1(2);
                emojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$1.$reportSearchFocus$delegate$inlined = mutableState;
                VarHandle.storeStoreFence();
                return emojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$1;
            case 7:
                TextLayoutResult textLayoutResult = (TextLayoutResult) obj;
                textLayoutResult.getClass();
                mutableState.setValue(textLayoutResult);
                return unit;
            // Uses the Success value only for its null check and sets the state to false.
            case 8:
                ((AsyncImagePainter$State$Success) obj).getClass();
                mutableState.setValue(Boolean.FALSE);
                return unit;
            // Ids 9, 10 and 27 store the Boolean argument unchanged.
            case 9:
                Boolean isTransitioning = (Boolean) obj;
                isTransitioning.getClass();
                mutableState.setValue(isTransitioning);
                return unit;
            case 10:
                Boolean isTransitioning2 = (Boolean) obj;
                isTransitioning2.getClass();
                mutableState.setValue(isTransitioning2);
                return unit;
            // Stores whether the focus state reports focus, not the focus state itself.
            case 11:
                FocusStateImpl focusState = (FocusStateImpl) obj;
                focusState.getClass();
                mutableState.setValue(Boolean.valueOf(focusState.getHasFocus()));
                return unit;
            // Ids 12 to 19 use the Boolean argument only for its null check and flip the stored
            // Boolean, so a state of true becomes false and false becomes true; the state must
            // already hold a non-null Boolean or the unboxing throws.
            case 12:
                ((Boolean) obj).getClass();
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 13:
                ((Boolean) obj).getClass();
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 14:
                ((Boolean) obj).getClass();
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 15:
                ((Boolean) obj).getClass();
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 16:
                ((Boolean) obj).getClass();
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 17:
                ((Boolean) obj).getClass();
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 18:
                ((Boolean) obj).getClass();
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 19:
                ((Boolean) obj).getClass();
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 20:
                mutableState.setValue(IntSize.box_impl(((IntSize) obj).packedValue));
                return unit;
            case 21:
                Emoji emoji = (Emoji) obj;
                emoji.getClass();
                mutableState.setValue(emoji);
                return unit;
            case 22:
                DisposableEffectScope onDispose2 = (DisposableEffectScope) obj;
                onDispose2.getClass();
                EmojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$1 emojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$12 = new EmojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$1(0);
                emojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$12.$reportSearchFocus$delegate$inlined = mutableState;
                VarHandle.storeStoreFence();
                return emojiPickerViewKt$EmojiPickerView$lambda$10$0$$inlined$onDispose$12;
            case 23:
                Emoji emoji2 = (Emoji) obj;
                emoji2.getClass();
                mutableState.setValue(emoji2);
                return unit;
            // Ids 24 and 25 store true only when the painter state is a Success, and false for any
            // other state.
            case 24:
                AsyncImagePainter$State painterState = (AsyncImagePainter$State) obj;
                painterState.getClass();
                mutableState.setValue(Boolean.valueOf(painterState instanceof AsyncImagePainter$State$Success));
                return unit;
            case 25:
                AsyncImagePainter$State painterState2 = (AsyncImagePainter$State) obj;
                painterState2.getClass();
                mutableState.setValue(Boolean.valueOf(painterState2 instanceof AsyncImagePainter$State$Success));
                return unit;
            // Returns the pager key of the page at the given index in the list held by the state;
            // an index outside the list makes get throw.
            case 26:
                return ((MediaViewerPageData) ((ImmutableList) mutableState.getValue()).get(((Integer) obj).intValue())).getPagerKey();
            case 27:
                Boolean isTransitioning3 = (Boolean) obj;
                isTransitioning3.getClass();
                mutableState.setValue(isTransitioning3);
                return unit;
            // Unbinds everything from the stored camera provider, if there is one, then clears the
            // state so a later call finds null and skips the unbind.
            case 28:
                ((PreviewView) obj).getClass();
                ProcessCameraProvider processCameraProvider = (ProcessCameraProvider) mutableState.getValue();
                if (processCameraProvider != null) {
                    processCameraProvider.lifecycleCameraProvider.unbindAll();
                }
                mutableState.setValue(null);
                return unit;
            // Reached by any id not matched above; stores the String argument after a null check.
            default:
                String it = (String) obj;
                it.getClass();
                mutableState.setValue(it);
                return unit;
        }
    }

    /**
     * Only the branch id is fixed here; the state in f$0 is assigned separately.
     */
    public QrCodeImageKt$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }
}
