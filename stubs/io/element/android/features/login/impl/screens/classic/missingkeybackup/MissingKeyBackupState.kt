// Stand-in for screens that only recomposition lambdas call here: MissingKeyBackupState.
package io.element.android.features.login.impl.screens.classic.missingkeybackup

class MissingKeyBackupState
