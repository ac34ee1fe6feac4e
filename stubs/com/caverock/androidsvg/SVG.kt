// Stand-in for AndroidSVG's SVG, which the merged factories only pass on by type.
package com.caverock.androidsvg

class SVG
