package kotlin.text

import java.util.function.Supplier

/**
 * Returns the graph that the application behind [context] holds. It names no Android type, as
 * classes of this package are loaded outside Robolectric's sandbox.
 */
fun <T> bindings(context: Any, graphClass: Class<T>): T {
    val application = context.javaClass.getMethod("getApplicationContext").invoke(context)
    return graphClass.cast((application as Supplier<*>).get())
}
