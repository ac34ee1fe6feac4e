// Stand-in for the avatar data, whose id and name only the share view's merged lambda reads here (for the initial).
package io.element.android.libraries.designsystem.components.avatar

class AvatarData(val id: String, val name: String?)
