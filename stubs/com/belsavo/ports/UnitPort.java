// Stand-in for JSyn's UnitPort (renamed com.belsavo, no registry serves it): a named port of a unit generator.
package com.belsavo.ports;

public class UnitPort {
    private final String name;

    public UnitPort(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
