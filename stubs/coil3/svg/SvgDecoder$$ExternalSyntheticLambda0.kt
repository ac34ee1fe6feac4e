// Stand-in for coil's SVG decoder lambda, which R8 made the host of the join screen's "learn more" semantics block: sets no properties.
package coil3.svg

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class `SvgDecoder$$ExternalSyntheticLambda0`(val classId: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) = Unit
}
