/*
 * Checks that sharing a user profile starts a chooser only when the profile's user id is valid.
 * The test stores a session and takes the UserProfileNode factory from that session's graph. It
 * builds a node per user id with inputs and a callback, then calls onShareUser with the
 * application context. Robolectric's shadow records each started activity, and the test reads
 * those records back in order.
 */
package io.element.android.features.userprofile.impl.root

import android.content.Intent
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$3`
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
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
    fun sharesTheUserPermalinkOnlyForAValidUserId() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val graph = (context as MainApplication).get()
        graph.databaseSessionStoreProvider().addSession(SessionData("@me:example.org", "me", true))
        val profiles = graph.sessionGraph(UserId("@me:example.org")).nodeFactories().getValue(UserProfileNode::class) as AssistedNodeFactory
        fun profile(userId: String) = profiles.create(
            BuildContext(),
            listOf(UserProfileNode.UserProfileInputs(userId), `RoomDetailsFlowNode$resolve$callback$3`()),
        ) as UserProfileNode

        // For a well-formed id, the chooser wraps a share intent whose text is the permalink built
        // from that id, and its title is Share.
        profile("@alice:example.org").onShareUser(context)
        val chooser = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://matrix.to/#/@alice:example.org", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))

        // A bare name is not a valid user id, so nothing starts. nextStartedActivity returns null
        // because the chooser above was already taken from the record.
        profile("alice").onShareUser(context)
        assertNull(shadowOf(context).nextStartedActivity)
    }
}
