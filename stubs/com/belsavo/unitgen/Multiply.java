// Stand-in for JSyn's Multiply (renamed com.belsavo, no registry serves it): output = inputA * inputB.
package com.belsavo.unitgen;

import com.belsavo.ports.UnitInputPort;
import com.belsavo.ports.UnitOutputPort;

public class Multiply extends UnitGenerator {
    public final UnitInputPort inputA = addPort(new UnitInputPort("InputA"));
    public final UnitInputPort inputB = addPort(new UnitInputPort("InputB"));
    public final UnitOutputPort output = addPort(new UnitOutputPort("Output"));
}
