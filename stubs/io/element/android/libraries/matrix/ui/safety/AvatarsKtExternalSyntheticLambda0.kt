// Stand-in for a merged lambda of the UI library, which only the share view's merged lambda uses here (class id 3: "is this the HTTP logging interceptor").
package io.element.android.libraries.matrix.ui.safety

import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor
import okhttp3.Interceptor

class `AvatarsKt$$ExternalSyntheticLambda0`(@JvmField val classId: Int) : (Interceptor) -> Boolean {
    override fun invoke(interceptor: Interceptor): Boolean = interceptor is DynamicHttpLoggingInterceptor
}
