// Stand-in for maplibre-compose's CompiledExpression (Android map internals not served): an expression compiled to its JSON form.
package org.maplibre.compose.expressions.ast

data class CompiledExpression(val json: Any?)
