// Stand-in for the UnifiedPush distributor provider and push config provider, built only by merged factories here.
package io.element.android.libraries.pushproviders.unifiedpush

class DefaultUnifiedPushDistributorProvider(
    context: Any,
)

class DefaultUnifiedPushPushConfigProvider(
    pushClientSecret: Any,
    unifiedPushStore: Any,
)
