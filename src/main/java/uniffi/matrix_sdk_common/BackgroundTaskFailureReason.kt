/*
 * Lists the three ways a background task can fail, so a when over it can be exhaustive.
 */
package uniffi.matrix_sdk_common

sealed class BackgroundTaskFailureReason {
    data class Error(
        val `error`: kotlin.String
        ) : BackgroundTaskFailureReason()
    /**
     * Both the message and the backtrace may be null.
     */
    data class Panic(
        val `message`: kotlin.String?, 
        val `panicBacktrace`: kotlin.String?
        ) : BackgroundTaskFailureReason()
    object EarlyTermination : BackgroundTaskFailureReason()
    
}
