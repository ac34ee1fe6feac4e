// Stand-in for androidx.core (Google Maven only), which R8 made the host of the missing-key-backup screen.
package androidx.core.net

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupState

object UriKt {
    @JvmStatic
    fun MissingKeyBackupView(state: MissingKeyBackupState, onSubmit: () -> Unit, onBackClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
