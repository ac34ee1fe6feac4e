// Stand-in for an R8-merged lambda class in androidx.activity: id 26 is FlowRedux's isInState predicate over the state class in f$0.
package androidx.activity

import kotlin.reflect.KClass

class `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(private val classId: Int) : (Any?) -> Boolean {
    var `f$0`: Any? = null

    override fun invoke(state: Any?): Boolean = (`f$0` as KClass<*>).isInstance(state)
}
