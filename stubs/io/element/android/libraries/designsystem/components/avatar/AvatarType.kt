// Stand-in for the design system's avatar kinds, which here only recomposition lambdas name.
package io.element.android.libraries.designsystem.components.avatar

interface AvatarType
