// Stand-in for the location actions (open a location in a maps app), built only by a merged factory here.
package io.element.android.features.location.impl.common.actions

class AndroidLocationActions(
    context: Any,
)
