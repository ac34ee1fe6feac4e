// Stand-in for JSyn's PowerOfTwo (renamed com.belsavo, no registry serves it): a unit whose output callers connect.
package com.belsavo.unitgen;

import com.belsavo.ports.UnitOutputPort;

public class PowerOfTwo extends UnitGenerator {
    public final UnitOutputPort output = addPort(new UnitOutputPort("Output"));
}
