// Stand-in for the PIN unlock presenter, whose assisted factory the session graph hands out.
package io.element.android.features.lockscreen.impl.unlock

class PinUnlockPresenter {
    interface Factory {
        fun create(): PinUnlockPresenter

        class Impl : Factory {
            @JvmField var delegateFactory: Any? = null

            override fun create() = PinUnlockPresenter()
        }
    }
}
