// Stand-in for JSyn's UnitGenerator (renamed com.jsyn, no registry serves it): a unit with ports looked up by name.
package com.jsyn.unitgen;

import com.jsyn.ports.UnitPort;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnitGenerator {
    private final Map<String, UnitPort> ports = new LinkedHashMap<>();

    protected <T extends UnitPort> T addPort(T port) {
        ports.put(port.getName().toLowerCase(), port);
        return port;
    }

    /** Null when the unit has no port of that name (case is ignored). */
    public UnitPort getPortByName(String name) {
        return ports.get(name.toLowerCase());
    }

    public UnitGenerator getUnitGenerator() {
        return this;
    }
}
