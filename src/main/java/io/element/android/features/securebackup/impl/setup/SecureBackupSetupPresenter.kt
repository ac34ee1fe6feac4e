package io.element.android.features.securebackup.impl.setup

import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.features.share.impl.Cleaner

/** Drives the recovery-key setup through its own state machine and the encryption service. */
class SecureBackupSetupPresenter(val classId: Int) {
    var isChangeRecoveryKeyUserStory = false
    lateinit var stateMachine: SecureBackupSetupStateMachine
    lateinit var encryptionService: RustEncryptionService

    interface Factory {
        class Impl {
            lateinit var delegateFactory: Cleaner
        }
    }
}
