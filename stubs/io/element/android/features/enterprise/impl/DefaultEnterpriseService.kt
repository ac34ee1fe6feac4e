// Stand-in for the enterprise service, which only the merged factory names here.
package io.element.android.features.enterprise.impl

class DefaultEnterpriseService
