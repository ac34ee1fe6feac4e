// Stand-in for the UnifiedPush store, which only merged factories build or pass on here.
package io.element.android.libraries.pushproviders.unifiedpush

class SharedPreferencesUnifiedPushStore
