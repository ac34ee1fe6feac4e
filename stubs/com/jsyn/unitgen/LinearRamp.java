// Stand-in for JSyn's LinearRamp (renamed com.jsyn, no registry serves it): a unit with one input and one output.
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public class LinearRamp extends UnitGenerator {
    public final UnitInputPort input = addPort(new UnitInputPort("Input"));
    public final UnitOutputPort output = addPort(new UnitOutputPort("Output"));
}
