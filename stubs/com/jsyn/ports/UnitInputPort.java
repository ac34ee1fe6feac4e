// Stand-in for JSyn's UnitInputPort (renamed com.jsyn, no registry serves it): a value with a range, fed by connected outputs.
package com.jsyn.ports;

import java.util.ArrayList;
import java.util.List;

public class UnitInputPort extends UnitPort {
    public double minimum;
    public double defaultValue;
    public double maximum;
    private double value;
    final List<UnitOutputPort> sources = new ArrayList<>();

    public UnitInputPort(String name) {
        super(name);
        minimum = 0.0;
        maximum = 1.0;
    }

    public void setup(double minimum, double defaultValue, double maximum) {
        this.minimum = minimum;
        this.defaultValue = defaultValue;
        this.maximum = maximum;
        this.value = defaultValue;
    }

    public void set(double value) {
        this.value = value;
    }

    /** The set value plus the values of every connected output. */
    public double get() {
        double sum = sources.isEmpty() ? value : 0.0;
        for (UnitOutputPort source : sources) {
            sum += source.getValue();
        }
        return sum;
    }

    public List<UnitOutputPort> getSources() {
        return sources;
    }

    public void disconnectAll() {
        for (UnitOutputPort source : new ArrayList<>(sources)) {
            source.disconnect(0, this, 0);
        }
    }
}
