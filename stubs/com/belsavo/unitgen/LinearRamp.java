// Stand-in for JSyn's LinearRamp (renamed com.belsavo, no registry serves it): a unit with one input and one output.
package com.belsavo.unitgen;

import com.belsavo.ports.UnitInputPort;
import com.belsavo.ports.UnitOutputPort;

public class LinearRamp extends UnitGenerator {
    public final UnitInputPort input = addPort(new UnitInputPort("Input"));
    public final UnitOutputPort output = addPort(new UnitOutputPort("Output"));
}
