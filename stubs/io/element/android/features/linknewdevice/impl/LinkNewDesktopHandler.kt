// Stand-in for the link-a-desktop-device handler, which the session graph hands out.
package io.element.android.features.linknewdevice.impl

class LinkNewDesktopHandler
