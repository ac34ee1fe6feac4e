// Stand-in for the security-and-privacy screen's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.securityandprivacy.impl

import dev.zacsweers.metro.internal.Factory

class DefaultSecurityAndPrivacyEntryPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultSecurityAndPrivacyEntryPoint> {
        override fun invoke(): DefaultSecurityAndPrivacyEntryPoint = DefaultSecurityAndPrivacyEntryPoint()
    }
}
