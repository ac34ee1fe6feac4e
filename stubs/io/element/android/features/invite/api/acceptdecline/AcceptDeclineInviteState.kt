// Stand-in for screens that only recomposition lambdas call here: AcceptDeclineInviteState.
package io.element.android.features.invite.api.acceptdecline

class AcceptDeclineInviteState
