// Stand-in for JSyn's UnitVoice (renamed com.jsyn, no registry serves it): a unit that plays notes.
package com.jsyn.unitgen;

import com.jsyn.ports.UnitOutputPort;
import com.softsynth.shared.time.TimeStamp;

public interface UnitVoice {
    void noteOn(double frequency, double amplitude, TimeStamp timeStamp);

    void noteOff(TimeStamp timeStamp);

    UnitOutputPort getOutput();

    UnitGenerator getUnitGenerator();

    void usePreset(int presetIndex);
}
