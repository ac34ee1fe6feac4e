// Stand-in for the push client secret, which only merged factories build or pass on here.
package io.element.android.libraries.pushstore.impl.clientsecret

class DefaultPushClientSecret {
    @JvmField var pushClientSecretStore: Any? = null
}
