package io.element.android.libraries.dateformatter.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.login.impl.accountprovider.DefaultAccountProviderAccessControl
import io.element.android.features.login.impl.qrcode.DefaultQrCodeLoginManager
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupPresenter
import io.element.android.features.migration.impl.DefaultMigrationStore
import io.element.android.features.poll.impl.actions.DefaultEndPollAction
import io.element.android.features.poll.impl.actions.DefaultSendPollResponseAction
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.rageshake.PreferencesRageshakeDataStore
import io.element.android.features.space.impl.leave.LeaveSpacePresenter
import io.element.android.libraries.permissions.impl.DefaultPermissionsStore
import okhttp3.OkHttpClient
import okio.Path

class DateFormatters {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var localeChangeObserver: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // The announcement store, over the preferences data store factory.
            1 -> DefaultMigrationStore()
            8 -> DefaultAccountProviderAccessControl(localeChangeObserver!!()!!)
            9 -> DefaultQrCodeLoginManager()
            10 -> MissingKeyBackupPresenter(localeChangeObserver!!()!!)
            12 -> DefaultEndPollAction(localeChangeObserver!!()!!)
            13 -> DefaultSendPollResponseAction(localeChangeObserver!!()!!)
            15 -> PreferencesCrashDataStore(localeChangeObserver!!()!!)
            17 -> PreferencesRageshakeDataStore(localeChangeObserver!!()!!)
            // The file viewer takes the dispatchers; the product is the path API itself.
            19 -> localeChangeObserver!!().let { Path }
            // The account selection presenter over the session store, held by the merged presenter class.
            20 -> LeaveSpacePresenter(20).also { it.leaveSpaceHandle = localeChangeObserver!!() }
            // The client the registration and push gateway APIs use: the OkHttp client without HTTP logging.
            26 -> localeChangeObserver!!() as OkHttpClient
            29 -> DefaultPermissionsStore(localeChangeObserver!!()!!)
            else -> error("no binding $classId")
        }
    }
}
