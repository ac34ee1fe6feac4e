/*
 * A single Function1 whose body is picked by classId. The strategy and overrider fields are
 * captured state that must be set before invoke. Most branches read overrider as a list, use the
 * argument as an index and pass that element to strategy as a function. Branch 12 also passes the
 * index, and branch 22 reads from a persistent list. The rest report an inheritance conflict, send
 * a ToggleSpace event, forward a SelectRoomInfo or remove a focus listener, and return Unit.
 */
package kotlin.reflect.jvm.internal.impl.resolve

import android.view.View
import android.view.ViewTreeObserver
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesEvent
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesState
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.ui.model.SelectRoomInfo
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

// Several small lambda bodies in one class, selected by classId
@Suppress("UNCHECKED_CAST")
class OverridingUtilLambda(val classId: Int) : Function1<Any?, Any?> {
    /**
     * The target each branch calls: an OverridingStrategy, a one- or two-argument function, a
     * ManageAuthorizedSpacesState or a View, depending on classId.
     */
    var strategy: Any? = null
    /**
     * The captured data: a member descriptor, a list, a SpaceRoom, a room id string, a
     * SelectRoomInfo or a focus listener.
     */
    var overrider: Any? = null

    /**
     * The argument's expected type depends on classId, and a mismatch throws ClassCastException
     * from the casts.
     */
    override fun invoke(descriptor: Any?): Any? {
        return when (classId) {
            // Passes the captured member and the argument, in that order, to inheritanceConflict.
            0 -> {
                (strategy as OverridingStrategy).inheritanceConflict(
                    overrider as CallableMemberDescriptor,
                    descriptor as CallableMemberDescriptor
                )
                Unit
            }
            1 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            2 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            3 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            4 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            5 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            6 -> {
                // The Boolean argument is only cast; the event carries nothing but the room id.
                descriptor as Boolean
                (strategy as ManageAuthorizedSpacesState).eventSink!!.invoke(
                    ManageAuthorizedSpacesEvent.ToggleSpace().apply {
                        // The id comes from the captured SpaceRoom.
                        roomId = (overrider as SpaceRoom).roomId
                    })
                Unit
            }
            7 -> {
                descriptor as Boolean
                (strategy as ManageAuthorizedSpacesState).eventSink!!.invoke(
                    ManageAuthorizedSpacesEvent.ToggleSpace().apply {
                        // Here the captured value is already the id string.
                        roomId = overrider as String
                    })
                Unit
            }
            8 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            9 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            10 -> {
                // The argument is only cast; strategy receives the captured SelectRoomInfo, which
                // may be null.
                descriptor as SelectRoomInfo
                (strategy as Function1<Any?, Any?>).invoke(overrider as SelectRoomInfo?)
                Unit
            }
            11 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            12 -> {
                (strategy as Function2<Any?, Any?, Any?>).invoke(
                    (descriptor as Number).toInt(),
                    (overrider as List<*>).get((descriptor as Number).toInt()!!)
                )
            }
            13 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            14 -> {
                // The Throwable argument is ignored; the captured listener is removed from the
                // view's observer.
                descriptor as Throwable?
                (strategy as View).viewTreeObserver.removeOnWindowFocusChangeListener(overrider as ViewTreeObserver.OnWindowFocusChangeListener?)
                Unit
            }
            15 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            16 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            17 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            18 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            19 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            20 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            21 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
            22 -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as AbstractPersistentList<*>).get((descriptor as Number).toInt()!!))
            }
            else -> {
                (strategy as Function1<Any?, Any?>).invoke((overrider as List<*>).get((descriptor as Number).toInt()!!))
            }
        }
    }
}
