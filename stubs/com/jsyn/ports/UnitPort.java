// Stand-in for JSyn's UnitPort (renamed com.jsyn, no registry serves it): a named port of a unit generator.
package com.jsyn.ports;

public class UnitPort {
    private final String name;

    public UnitPort(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
