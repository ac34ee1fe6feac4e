package androidx.compose.material

/**
 * Accessibility action lambdas; `$id` 2 is the snackbar's dismiss action, which captures no
 * snackbar and so reports the action as not handled.
 */
class TextKtLambda6(@JvmField val `$id`: Int) : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
