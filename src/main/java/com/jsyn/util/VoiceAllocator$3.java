/*
 * Runs as a scheduled note-on. It reuses the tracker already holding the tag, or else claims one
 * by the rule in the loop below. It stamps that tracker with a fresh tick and marks it playing. It
 * then applies the channel's preset, rewires the voice's FreqScaler, Timbre and Pressure inputs
 * and its output to the channel context's unit generators, and calls noteOn with an engine
 * timestamp.
 */
package com.jsyn.util;

import com.jsyn.engine.SynthesisEngine;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.unitgen.UnitGenerator;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.ScheduledCommand;

public final class VoiceAllocator$3 implements ScheduledCommand {
    public double amplitude;
    public double frequency;
    public VoiceOperation operation;
    public int tag;
    public VoiceAllocator voiceAllocator;

    @Override
    public final void run() {
        VoiceAllocator voiceAllocator = this.voiceAllocator;
        int voiceTag = this.tag;
        VoiceAllocator$VoiceTracker findVoice = voiceAllocator.findVoice(voiceTag);
        if (findVoice == null) {
            // Take a tracker without a voice, else the oldest released one, else the oldest playing one
            VoiceAllocator$VoiceTracker oldestOn = null;
            VoiceAllocator$VoiceTracker oldestOff = null;
            // Once any released tracker has been seen, trackers still playing are no longer
            // compared. For example, [on@5, on@3, off@7, off@4] gives oldestOn 3, then oldestOff
            // 7, then 4, so the tracker released at tick 4 is chosen.
            for (VoiceAllocator$VoiceTracker candidate : voiceAllocator.trackers) {
                if (candidate.voice == null) {
                    findVoice = candidate;
                    break;
                } else if (oldestOff != null) {
                    if ((!candidate.on) && candidate.when < oldestOff.when) {
                        oldestOff = candidate;
                    }
                } else if (candidate.on) {
                    if (oldestOn == null || candidate.when < oldestOn.when) {
                        oldestOn = candidate;
                    }
                } else {
                    oldestOff = candidate;
                }
            }
            // No free or released tracker was found, so the oldest playing voice is taken. An
            // empty tracker list leaves both candidates null.
            if (findVoice == null) {
                findVoice = oldestOff != null ? oldestOff : oldestOn;
            }
        }
        findVoice.tag = voiceTag;
        // Stamping with the tick and then advancing it gives each stamp a larger value than the
        // last. The stealing loop relies on that order to find the oldest tracker.
        findVoice.when = voiceAllocator.tick;
        voiceAllocator.tick++;
        findVoice.on = true;
        VoiceOperation memoryCacheService = this.operation;
        VoiceAllocator voiceAllocator2 = this.voiceAllocator;
        double frequency = this.frequency;
        double amplitude = this.amplitude;
        UnitVoice unitVoice = (UnitVoice) findVoice.voice;
        // The cast requires the operation's imageLoader field to hold this channel's context.
        MultiChannelSynthesizer$ChannelContext channelContext = (MultiChannelSynthesizer$ChannelContext) memoryCacheService.imageLoader;
        // The preset is applied before the ports are looked up, because the rewiring below targets
        // the unit generator as it stands after usePreset.
        unitVoice.usePreset(channelContext.presetIndex);
        UnitGenerator unitGenerator = unitVoice.getUnitGenerator();
        UnitInputPort unitInputPort = (UnitInputPort) unitGenerator.getPortByName("FreqScaler");
        if (unitInputPort != null) {
            // Dropping the port's existing links leaves pitchToLinear as its only driver. Voices
            // without this port keep their own pitch input.
            unitInputPort.disconnectAll();
            channelContext.pitchToLinear.output.connect(0, unitInputPort, 0);
        }
        UnitInputPort unitInputPort2 = (UnitInputPort) unitGenerator.getPortByName("Timbre");
        if (unitInputPort2 != null) {
            unitInputPort2.disconnectAll();
            channelContext.timbreRamp.output.connect(0, unitInputPort2, 0);
            // The ramp's input takes the range and default of this voice's port, so channel timbre
            // values are bounded to what the voice accepts.
            channelContext.timbreRamp.input.setup(unitInputPort2.minimum, unitInputPort2.defaultValue, unitInputPort2.maximum);
        }
        UnitInputPort unitInputPort3 = (UnitInputPort) unitGenerator.getPortByName("Pressure");
        if (unitInputPort3 != null) {
            unitInputPort3.disconnectAll();
            channelContext.pressureRamp.output.connect(0, unitInputPort3, 0);
            channelContext.pressureRamp.input.setup(unitInputPort3.minimum, unitInputPort3.defaultValue, unitInputPort3.maximum);
        }
        // A stolen voice may still feed another channel's multiplier, so its output is cut before
        // it joins this channel.
        unitVoice.getOutput().disconnectAll();
        unitVoice.getOutput().connect(0, channelContext.volumeMultiplier.inputA, 0);
        ((UnitVoice) findVoice.voice).noteOn(frequency, amplitude, ((SynthesisEngine) voiceAllocator2.getSynthesizer()).createTimeStamp());
    }
}
