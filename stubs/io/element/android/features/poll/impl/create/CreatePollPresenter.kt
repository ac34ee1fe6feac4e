// Stand-in for the R8-merged poll-creation presenter, which only the merged factory builds here.
package io.element.android.features.poll.impl.create

import dev.zacsweers.metro.Provider

class CreatePollPresenter(val classId: Int) {
    var messageComposerContext: Any? = null
    var navigateUp: Any? = null
    var mode: Any? = null
    var repository: Any? = null

    class MetroFactory {
        lateinit var analyticsService: Provider<*>
        lateinit var messageComposerContext: Provider<*>
        lateinit var repositoryFactory: Provider<*>
    }
}
