// Stand-in for JSyn's Pan (renamed com.belsavo, no registry serves it): one input spread over two outputs.
package com.belsavo.unitgen;

import com.belsavo.ports.UnitInputPort;
import com.belsavo.ports.UnitOutputPort;

public class Pan extends UnitGenerator {
    public final UnitInputPort input = addPort(new UnitInputPort("Input"));
    public final UnitInputPort pan = addPort(new UnitInputPort("Pan"));
    public final UnitOutputPort output = addPort(new UnitOutputPort("Output"));
}
