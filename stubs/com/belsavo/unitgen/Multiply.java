// Stand-in for JSyn's Multiply (renamed com.belsavo, no registry serves it): a unit whose first input callers connect.
package com.belsavo.unitgen;

import com.belsavo.ports.UnitInputPort;

public class Multiply extends UnitGenerator {
    public final UnitInputPort inputA = addPort(new UnitInputPort("InputA"));
}
