// Stand-in for screens that only recomposition lambdas call here: DisplayedStatus.
package io.element.android.libraries.matrix.api.user

class DisplayedStatus
