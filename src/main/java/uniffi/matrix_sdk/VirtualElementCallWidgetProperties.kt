/*
 * Carries the settings for a virtual Element Call widget as one immutable value.
 */
package uniffi.matrix_sdk

/**
 * Only elementCallUrl, widgetId and encryption must be given; every other field may be null.
 */
data class VirtualElementCallWidgetProperties (
    val `elementCallUrl`: kotlin.String, 
    val `widgetId`: kotlin.String, 
    val `parentUrl`: kotlin.String?, 
    val `fontScale`: kotlin.Double?, 
    val `font`: kotlin.String?, 
    val `encryption`: Encryption, 
    val `posthogUserId`: kotlin.String?, 
    val `posthogApiHost`: kotlin.String?, 
    val `posthogApiKey`: kotlin.String?, 
    val `rageshakeSubmitUrl`: kotlin.String?, 
    val `sentryDsn`: kotlin.String?, 
    val `sentryEnvironment`: kotlin.String?
)
