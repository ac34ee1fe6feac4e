// Stand-in for JSyn's UnitVoice (renamed com.belsavo, no registry serves it): a unit that plays notes.
package com.belsavo.unitgen;

import com.belsavo.ports.UnitOutputPort;
import com.softsynth.shared.time.TimeStamp;

public interface UnitVoice {
    void noteOn(double frequency, double amplitude, TimeStamp timeStamp);

    void noteOff(TimeStamp timeStamp);

    UnitOutputPort getOutput();

    UnitGenerator getUnitGenerator();

    void usePreset(int presetIndex);
}
