package io.element.android.features.userprofile.impl.root

import android.content.Intent
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserProfileNodeHelperTest {
    @Test
    fun sharesTheUserPermalinkOnlyForAValidUserId() {
        val context = RuntimeEnvironment.getApplication()
        UserProfileNodeHelper(UserId("@alice:example.org")).onShareUser(context, DefaultPermalinkBuilder())
        val chooser = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://matrix.to/#/@alice:example.org", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))

        UserProfileNodeHelper(UserId("alice")).onShareUser(context, DefaultPermalinkBuilder())
        assertNull(shadowOf(context).nextStartedActivity)
    }
}
