// Stand-in for the session enterprise service, which only merged factories build or pass on here.
package io.element.android.features.enterprise.impl

class DefaultSessionEnterpriseService
