package io.element.android.libraries.slashcommands.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.troubleshoot.CurrentPushProviderTest
import io.element.android.libraries.pushproviders.unifiedpush.troubleshoot.UnifiedPushTest
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestDelegate
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** F6: the troubleshooting factories build their tests with the titles and descriptions the app's strings give. */
@RunWith(RobolectricTestRunner::class)
class CommandParserTest {
    private val strings = AndroidStringProvider().apply { resources = RuntimeEnvironment.getApplication().resources }

    private fun build(classId: Int, first: Any?, second: Any?) = CommandParser.MetroFactory(classId).apply {
        appPreferencesStore = Provider { first }
        featureFlagService = Provider { second }
        stringProvider = Factory { strings }
    }.invoke()

    @Test
    fun `the current push provider and UnifiedPush checks are built for their session with their titles`() {
        val service = DefaultPushService()
        val current = build(5, UserId("@alice:localhost"), service) as CurrentPushProviderTest
        assertEquals("@alice:localhost", current.sessionId)
        assertEquals(service, current.pushService)
        assertEquals(
            "Current push provider" to "Get the name of the current provider.",
            (current.delegate as NotificationTroubleshootTestDelegate).let { it.defaultName to it.defaultDescription },
        )
        val unifiedPush = build(7, null, null) as UnifiedPushTest
        assertEquals("Check UnifiedPush", (unifiedPush.delegate as NotificationTroubleshootTestDelegate).defaultName)
        assertEquals(unifiedPush.state, (unifiedPush.delegate as NotificationTroubleshootTestDelegate).state)
    }
}
