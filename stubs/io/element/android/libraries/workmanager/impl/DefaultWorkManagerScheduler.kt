// Stand-in for the work manager scheduler in the form the merged factory builds it (a lazy work manager).
package io.element.android.libraries.workmanager.impl

class DefaultWorkManagerScheduler {
    var `workManager$delegate`: Lazy<*>? = null
}
