// Stand-in for JSyn's VoiceAllocator (renamed com.jsyn, no registry serves it): holds the voice trackers and schedules note-on/off commands.
package com.jsyn.util;

import com.jsyn.engine.SynthesisEngine;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class VoiceAllocator {
    public final VoiceAllocator$VoiceTracker[] trackers;
    public long tick;
    private SynthesisEngine synthesizer;

    public VoiceAllocator(UnitVoice[] voices) {
        trackers = new VoiceAllocator$VoiceTracker[voices.length];
        for (int i = 0; i < voices.length; i++) {
            VoiceAllocator$VoiceTracker tracker = new VoiceAllocator$VoiceTracker();
            tracker.voice = voices[i];
            tracker.owner = this;
            trackers[i] = tracker;
        }
    }

    /**
     * Returns Object in this stub, where JSyn's getter returns the Synthesizer.
     */
    public Object getSynthesizer() {
        return synthesizer;
    }

    public void setSynthesizer(SynthesisEngine synthesizer) {
        this.synthesizer = synthesizer;
    }

    public synchronized VoiceAllocator$VoiceTracker findVoice(int tag) {
        for (VoiceAllocator$VoiceTracker tracker : trackers) {
            if (tracker.tag == tag && tracker.voice != null) {
                return tracker;
            }
        }
        return null;
    }

    public void noteOn(int tag, double frequency, double amplitude, VoiceOperation operation, TimeStamp timeStamp) {
        VoiceAllocator$3 command = new VoiceAllocator$3();
        command.voiceAllocator = this;
        command.tag = tag;
        command.frequency = frequency;
        command.amplitude = amplitude;
        command.operation = operation;
        synthesizer.scheduleCommand(timeStamp, command);
    }

    public void noteOff(int tag, TimeStamp timeStamp) {
        VoiceAllocator$4 command = new VoiceAllocator$4();
        command.voiceAllocator = this;
        command.tag = tag;
        synthesizer.scheduleCommand(timeStamp, command);
    }
}
