// Stand-in for the navigation library's (renamed Appyx) scope in which a parent node draws its children.
package com.bumble.appyx.core.composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import com.bumble.appyx.core.node.ParentNode
import kotlin.reflect.KClass

interface ChildrenTransitionScope<T : Any, S> {
    fun _children(node: ParentNode<*>, clazz: KClass<*>, block: ComposableLambda, composer: Composer, changed: Int)
}
