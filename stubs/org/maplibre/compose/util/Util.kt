// Stand-in for maplibre-compose's click results and expression conversion (Android map internals not served).
package org.maplibre.compose.util

import org.maplibre.android.style.expressions.Expression
import org.maplibre.compose.expressions.ast.CompiledExpression

enum class ClickResult { Pass }

fun CompiledExpression.toMLNExpression(): Expression = Expression(json)
