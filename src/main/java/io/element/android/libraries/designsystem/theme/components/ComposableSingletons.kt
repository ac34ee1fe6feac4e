/*
 * Holds one shared ComposableLambdaImpl per field, each pairing an integer key with a lambda
 * object built from a numbered selector. Because the fields live in an object, every wrapper is
 * created once, when the object is first initialized, and every access returns that same
 * reference, so callers get a stable lambda across recompositions. None of the fields reads
 * another. A helper at the end returns the plain value of a boolean MutableState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import io.element.android.libraries.designsystem.components.async.AsyncActionViewLambda

object ComposableSingletons {

    /**
     * The first argument repeats the number in the field name and acts as the key of the
     * composition group. The false flag marks the wrapper as untracked, so it does not record the
     * scopes that invoke it. This field wraps FilledTextFieldLambda with selector 29.
     */
    val lambdaNeg1863686563: ComposableLambdaImpl = ComposableLambdaImpl(
        -1863686563,
        false,
        FilledTextFieldLambda(29)
    )

    /**
     * IconLambda selectors run from 1 to 29 through the following fields. Selector 0 is the
     * exception and sits between 21 and 22. Moving a selector to another field changes which block
     * that field's key wraps.
     */
    val lambdaNeg1362069598: ComposableLambdaImpl = ComposableLambdaImpl(
        -1362069598,
        false,
        IconLambda(1)
    )

    val lambda1568818108: ComposableLambdaImpl = ComposableLambdaImpl(
        1568818108,
        false,
        IconLambda(2)
    )

    val lambdaNeg225153990: ComposableLambdaImpl = ComposableLambdaImpl(
        -225153990,
        false,
        IconLambda(3)
    )

    val lambdaNeg427873319: ComposableLambdaImpl = ComposableLambdaImpl(
        -427873319,
        false,
        IconLambda(4)
    )

    val lambda871303935: ComposableLambdaImpl = ComposableLambdaImpl(
        871303935,
        false,
        IconLambda(5)
    )

    /**
     * This wrapper interrupts the IconLambda run between selectors 5 and 6. It uses
     * AsyncActionViewLambda from the imported async components package, with selector 17.
     */
    val lambda915554314: ComposableLambdaImpl = ComposableLambdaImpl(
        915554314,
        false,
        AsyncActionViewLambda(17)
    )

    val lambdaNeg821582674: ComposableLambdaImpl = ComposableLambdaImpl(
        -821582674,
        false,
        IconLambda(6)
    )

    val lambda1633535298: ComposableLambdaImpl = ComposableLambdaImpl(
        1633535298,
        false,
        IconLambda(7)
    )

    val lambda356549442: ComposableLambdaImpl = ComposableLambdaImpl(
        356549442,
        false,
        IconLambda(8)
    )

    val lambdaNeg1698342462: ComposableLambdaImpl = ComposableLambdaImpl(
        -1698342462,
        false,
        IconLambda(9)
    )

    val lambda946746776: ComposableLambdaImpl = ComposableLambdaImpl(
        946746776,
        false,
        IconLambda(10)
    )

    val lambdaNeg1737004593: ComposableLambdaImpl = ComposableLambdaImpl(
        -1737004593,
        false,
        IconLambda(11)
    )

    val lambdaNeg1084996201: ComposableLambdaImpl = ComposableLambdaImpl(
        -1084996201,
        false,
        IconLambda(12)
    )

    val lambda837610447: ComposableLambdaImpl = ComposableLambdaImpl(
        837610447,
        false,
        IconLambda(13)
    )

    val lambdaNeg1267077562: ComposableLambdaImpl = ComposableLambdaImpl(
        -1267077562,
        false,
        IconLambda(14)
    )

    val lambdaNeg1752238066: ComposableLambdaImpl = ComposableLambdaImpl(
        -1752238066,
        false,
        IconLambda(15)
    )

    val lambdaNeg899669279: ComposableLambdaImpl = ComposableLambdaImpl(
        -899669279,
        false,
        IconLambda(16)
    )

    val lambda657757744: ComposableLambdaImpl = ComposableLambdaImpl(
        657757744,
        false,
        IconLambda(17)
    )

    val lambdaNeg2012477191: ComposableLambdaImpl = ComposableLambdaImpl(
        -2012477191,
        false,
        IconLambda(18)
    )

    val lambdaNeg1605791210: ComposableLambdaImpl = ComposableLambdaImpl(
        -1605791210,
        false,
        IconLambda(19)
    )

    val lambdaNeg228807294: ComposableLambdaImpl = ComposableLambdaImpl(
        -228807294,
        false,
        IconLambda(20)
    )

    val lambdaNeg501317266: ComposableLambdaImpl = ComposableLambdaImpl(
        -501317266,
        false,
        IconLambda(21)
    )

    /**
     * IconLambda selector 0 sits here, not at the start of the run, so the selector order does not
     * match the field order.
     */
    val lambda634258355: ComposableLambdaImpl = ComposableLambdaImpl(
        634258355,
        false,
        IconLambda(0)
    )

    val lambda835398401: ComposableLambdaImpl = ComposableLambdaImpl(
        835398401,
        false,
        IconLambda(22)
    )

    val lambda601066873: ComposableLambdaImpl = ComposableLambdaImpl(
        601066873,
        false,
        IconLambda(23)
    )

    val lambdaNeg1415052484: ComposableLambdaImpl = ComposableLambdaImpl(
        -1415052484,
        false,
        IconLambda(24)
    )

    val lambdaNeg949838115: ComposableLambdaImpl = ComposableLambdaImpl(
        -949838115,
        false,
        IconLambda(25)
    )

    val lambda419271298: ComposableLambdaImpl = ComposableLambdaImpl(
        419271298,
        false,
        IconLambda(26)
    )

    val lambdaNeg574627162: ComposableLambdaImpl = ComposableLambdaImpl(
        -574627162,
        false,
        IconLambda(27)
    )

    val lambdaNeg1730664432: ComposableLambdaImpl = ComposableLambdaImpl(
        -1730664432,
        false,
        IconLambda(28)
    )

    val lambda940238476: ComposableLambdaImpl = ComposableLambdaImpl(
        940238476,
        false,
        IconLambda(29)
    )

    /**
     * The ListItemSingleLineSimplePreviewLambda fields use selectors 1 to 10, with 0 placed
     * between 6 and 7. No selector appears twice for the same lambda type.
     */
    val lambda1631836450: ComposableLambdaImpl = ComposableLambdaImpl(
        1631836450,
        false,
        ListItemSingleLineSimplePreviewLambda(1)
    )

    val lambda1064140300: ComposableLambdaImpl = ComposableLambdaImpl(
        1064140300,
        false,
        ListItemSingleLineSimplePreviewLambda(2)
    )

    val lambdaNeg184774196: ComposableLambdaImpl = ComposableLambdaImpl(
        -184774196,
        false,
        ListItemSingleLineSimplePreviewLambda(3)
    )

    val lambdaNeg2007761676: ComposableLambdaImpl = ComposableLambdaImpl(
        -2007761676,
        false,
        ListItemSingleLineSimplePreviewLambda(4)
    )

    val lambdaNeg145118328: ComposableLambdaImpl = ComposableLambdaImpl(
        -145118328,
        false,
        ListItemSingleLineSimplePreviewLambda(5)
    )

    val lambdaNeg2126151544: ComposableLambdaImpl = ComposableLambdaImpl(
        -2126151544,
        false,
        ListItemSingleLineSimplePreviewLambda(6)
    )

    /**
     * Selector 0 for ListItemSingleLineSimplePreviewLambda sits here, between selectors 6 and 7.
     */
    val lambdaNeg1009788088: ComposableLambdaImpl = ComposableLambdaImpl(
        -1009788088,
        false,
        ListItemSingleLineSimplePreviewLambda(0)
    )

    val lambda353850696: ComposableLambdaImpl = ComposableLambdaImpl(
        353850696,
        false,
        ListItemSingleLineSimplePreviewLambda(7)
    )

    val lambda923526152: ComposableLambdaImpl = ComposableLambdaImpl(
        923526152,
        false,
        ListItemSingleLineSimplePreviewLambda(8)
    )

    val lambda2075548204: ComposableLambdaImpl = ComposableLambdaImpl(
        2075548204,
        false,
        ListItemSingleLineSimplePreviewLambda(9)
    )

    /**
     * This is the last wrapper. Selector 10 ends the ListItemSingleLineSimplePreviewLambda run, so
     * there are eleven distinct selectors for that type, from 0 to 10.
     */
    val lambdaNeg1443214648: ComposableLambdaImpl = ComposableLambdaImpl(
        -1443214648,
        false,
        ListItemSingleLineSimplePreviewLambda(10)
    )

    // Reads the boolean state used by lambda601066873.
    @JvmStatic
    fun lambda601066873StateValue(state: MutableState<Boolean>): Boolean {
        // When this runs inside a composition or a snapshot observer, reading value records the
        // read, so a later write to the same state schedules the reading scope again. Outside
        // those contexts it only returns the current value. @JvmStatic lets Java callers invoke
        // the function without going through INSTANCE.
        return state.value
    }
}
