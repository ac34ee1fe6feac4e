// Stand-in for JSyn's PowerOfTwo (renamed com.jsyn, no registry serves it): a unit whose output callers connect.
package com.jsyn.unitgen;

import com.jsyn.ports.UnitOutputPort;

public class PowerOfTwo extends UnitGenerator {
    public final UnitOutputPort output = addPort(new UnitOutputPort("Output"));
}
