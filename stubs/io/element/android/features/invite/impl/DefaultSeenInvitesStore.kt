// Stand-in for the seen-invites store, which only merged factories build or pass on here.
package io.element.android.features.invite.impl

class DefaultSeenInvitesStore
