// Stand-in for the Rust SDK's push-rule records (native bindings not available): modes, actions, tweaks, conditions and JSON values as plain data.
package org.matrix.rustcomponents.sdk

enum class RoomNotificationMode { ALL_MESSAGES, MENTIONS_AND_KEYWORDS_ONLY, MUTE }

sealed class JsonValue {
    data class String(val value: kotlin.String) : JsonValue()
    data class Bool(val value: Boolean) : JsonValue()
}

sealed class Tweak {
    data class Sound(val value: String) : Tweak()
    data class Custom(val name: String, val value: String) : Tweak()
}

sealed class Action {
    data object Notify : Action()
    data class SetTweak(val value: Tweak) : Action()
}

sealed class PushCondition {
    data class EventMatch(val key: String, val pattern: String) : PushCondition()
    data class EventPropertyIs(val key: String, val value: JsonValue) : PushCondition()
    data class EventPropertyContains(val key: String, val value: JsonValue) : PushCondition()
    data class SenderNotificationPermission(val key: String) : PushCondition()
}
