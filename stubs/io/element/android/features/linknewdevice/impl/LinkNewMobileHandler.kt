// Stand-in for the link-a-mobile-device handler, which the session graph hands out.
package io.element.android.features.linknewdevice.impl

class LinkNewMobileHandler
