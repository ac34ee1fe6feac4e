// Stand-in for the push gateway API factory, which only merged factories build or pass on here.
package io.element.android.libraries.push.impl.pushgateway

class DefaultPushGatewayApiFactory
