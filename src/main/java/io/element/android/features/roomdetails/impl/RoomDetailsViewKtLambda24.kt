/*
 * Produces composable content chosen by classId: branch 0 redraws a members row from the stored
 * fields, while 1 and other values wrap a list-item content lambda in provided composition locals.
 * The three public fields are reused across branches, so memberCount,
 * hasMemberVerificationViolations and target mean different things depending on classId. Whatever
 * is stored in target must be the type that the branch casts it to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "OPT_IN_USAGE_ERROR", "UNCHECKED_CAST")

package io.element.android.features.roomdetails.impl

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.graphics.Color
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.ListItemKtLambda51

public class RoomDetailsViewKtLambda24(val classId: Int) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        when (classId) {
            0 -> {
                // A target that is not a Function0 throws ClassCastException at this cast.
                MembersItem(
                    memberCount,
                    hasMemberVerificationViolations,
                    target as Function0<Unit>,
                    composer,
                    updateChangedFlags(1)
                )
            }
            1 -> {
                // Only the lowest two changed bits are checked here; when the composer declines,
                // skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // memberCount carries the packed content color here
                    val value = LocalContentColor provides Color(memberCount.toULong())
                    // ListItemKtLambda51 receives the row content and the enabled flag, taken here
                    // from target and hasMemberVerificationViolations.
                    val lambda = ListItemKtLambda51(1)
                    lambda.content = target as ListItemContent
                    lambda.enabled = hasMemberVerificationViolations
                    // CompositionLocalProvider(value, content) with the explicit composer: the content sees value.
                    composer.startProvider(value)
                    composableLambda(composer, -1481656544, true, lambda).invoke(composer, 6)
                    composer.endProvider()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val values = arrayOf<ProvidedValue<*>>(
                        LocalTextStyle provides ElementTheme.typography.fontBodyMdRegular,
                        // memberCount carries the packed content color here
                        LocalContentColor provides Color(memberCount.toULong()),
                    )
                    val lambda = ListItemKtLambda51(0)
                    lambda.content = target as ListItemContent
                    lambda.enabled = hasMemberVerificationViolations
                    // Unlike branch 1, this branch provides a text style as well as the color, so
                    // the content gets both the body font and the content color.
                    composer.startProviders(values)
                    composableLambda(composer, 1719386002, true, lambda).invoke(composer, 6)
                    composer.endProviders()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
    public var memberCount: Long = 0L
    public var hasMemberVerificationViolations: Boolean = false
    public var target: Any? = null
}
