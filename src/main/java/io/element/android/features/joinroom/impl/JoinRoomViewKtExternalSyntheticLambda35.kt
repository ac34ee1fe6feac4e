/*
 * Defers one of three composable calls, chosen by classId, until invoke supplies the composer in
 * p1. p2 is ignored, and the flags always come from updateChangedFlags(1). Every branch reads all
 * the lateinit fields, so the caller must fill each one first, or the read throws
 * UninitializedPropertyAccessException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.element.android.features.joinroom.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import io.element.android.features.userprofile.api.UserProfileVerificationState
import io.element.android.features.userprofile.shared.UserProfileHeaderSection
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.mediaviewer.impl.details.MediaBottomSheetState
import io.element.android.libraries.mediaviewer.impl.details.MediaDetailsBottomSheet

class JoinRoomViewKtExternalSyntheticLambda35(private val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Field names do not follow parameter positions. For example, branch 1 passes arg5 third and
     * arg1 fifth, so assign each field by the order used in the branch it serves.
     */
    lateinit var arg1: Function1<*, *>
    lateinit var arg0: Any
    lateinit var arg2: Any
    /**
     * Declared as Function<*>, it is cast to Function0 in the first two branches and to Function1
     * in the last, so the assigned lambda must match the arity that its branch expects.
     */
    lateinit var arg4: Function<*>
    lateinit var arg5: Any
    lateinit var arg6: Any
    lateinit var arg7: Any
    lateinit var arg3: Function0<*>
    lateinit var modifier: Modifier

    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        // Each cast throws ClassCastException if a field holds an unrelated type. Generic
        // parameters such as the lambda argument types are erased and are not checked at this
        // point.
        0 -> JoinRoomFooter(
            this.arg0 as JoinAuthorisationStatus,
            this.arg1 as Function1<JoinAuthorisationStatus, Unit>,
            this.arg2 as Function2<Any, Any, Unit>,
            this.arg3 as Function0<Unit>,
            this.arg4 as Function0<Unit>,
            this.arg5 as Function0<Unit>,
            this.arg6 as Function0<Unit>,
            this.arg7 as Function0<Unit>,
            this.modifier,
            p1 as GapComposer,
            updateChangedFlags(1)
        )
        1 -> UserProfileHeaderSection(
            this.arg0 as String,
            this.arg2 as String,
            this.arg5 as String,
            this.arg6 as UserProfileVerificationState,
            this.arg1 as Function1<String, Unit>,
            this.arg3 as Function0<Unit>,
            this.arg4 as Function0<Unit>,
            this.arg7 as DisplayedStatus,
            this.modifier,
            p1 as GapComposer,
            updateChangedFlags(1)
        )
        else -> MediaDetailsBottomSheet(
            this.arg0 as MediaBottomSheetState.Details,
            this.arg1 as Function1<Any?, Unit>,
            this.arg2 as Function1<Any?, Unit>,
            this.arg4 as Function1<Any?, Unit>,
            this.arg5 as Function1<Any?, Unit>,
            this.arg6 as Function1<Any?, Unit>,
            this.arg7 as Function1<Any?, Unit>,
            this.arg3 as Function0<Unit>,
            this.modifier,
            p1 as GapComposer,
            updateChangedFlags(1)
        )
    }
}
