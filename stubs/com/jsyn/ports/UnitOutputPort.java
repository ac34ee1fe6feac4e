// Stand-in for JSyn's UnitOutputPort (renamed com.jsyn, no registry serves it): a value that feeds connected inputs.
package com.jsyn.ports;

import java.util.ArrayList;
import java.util.List;

public class UnitOutputPort extends UnitPort {
    private double value;
    private final List<UnitInputPort> targets = new ArrayList<>();

    public UnitOutputPort(String name) {
        super(name);
    }

    public double getValue() {
        return value;
    }

    /**
     * This stub ignores both part numbers and links whole ports, unlike JSyn, which connects the
     * named parts.
     */
    public void connect(int thisPart, UnitInputPort input, int otherPart) {
        if (!targets.contains(input)) {
            targets.add(input);
            input.sources.add(this);
        }
    }

    public void disconnect(int thisPart, UnitInputPort input, int otherPart) {
        targets.remove(input);
        input.sources.remove(this);
    }

    public void disconnectAll() {
        for (UnitInputPort input : new ArrayList<>(targets)) {
            disconnect(0, input, 0);
        }
    }
}
