// Stand-in for the push service, which only merged factories build or pass on here.
package io.element.android.libraries.push.impl

class DefaultPushService
