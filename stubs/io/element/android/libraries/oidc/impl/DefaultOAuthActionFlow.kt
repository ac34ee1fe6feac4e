// Stand-in for the OAuth action flow, which only merged factories are given here.
package io.element.android.libraries.oidc.impl

class DefaultOAuthActionFlow
