// Stand-in for the navigation library's (renamed Appyx) node that holds children.
package com.fendetor.appyx.core.node

abstract class ParentNode<T : Any>
