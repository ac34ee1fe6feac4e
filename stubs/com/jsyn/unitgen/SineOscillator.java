// Stand-in for JSyn's SineOscillator (renamed com.jsyn, no registry serves it): a voice whose frequency and amplitude ports a note sets.
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.softsynth.shared.time.TimeStamp;

public class SineOscillator extends UnitGenerator implements UnitVoice {
    public final UnitInputPort frequency = addPort(new UnitInputPort("Frequency"));
    public final UnitInputPort amplitude = addPort(new UnitInputPort("Amplitude"));
    public final UnitOutputPort output = addPort(new UnitOutputPort("Output"));

    @Override
    public void noteOn(double frequency, double amplitude, TimeStamp timeStamp) {
        this.frequency.set(frequency);
        this.amplitude.set(amplitude);
    }

    @Override
    public void noteOff(TimeStamp timeStamp) {
        amplitude.set(0.0);
    }

    @Override
    public UnitOutputPort getOutput() {
        return output;
    }

    @Override
    public void usePreset(int presetIndex) {
    }
}
