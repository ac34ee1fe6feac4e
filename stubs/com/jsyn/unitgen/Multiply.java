// Stand-in for JSyn's Multiply (renamed com.jsyn, no registry serves it): a unit whose first input callers connect.
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class Multiply extends UnitGenerator {
    public final UnitInputPort inputA = addPort(new UnitInputPort("InputA"));
}
