// Stand-in for types that only the room screen's recomposition lambda (MessagesViewLambda37) casts its arguments to here.

package io.element.android.libraries.matrix.api.room.tombstone

class SuccessorRoom
