// Stand-in for the missing key backup presenter, built only by a merged factory here.
package io.element.android.features.login.impl.screens.classic.missingkeybackup

class MissingKeyBackupPresenter(
    buildMeta: Any,
)
