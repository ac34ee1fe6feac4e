/*
 * Public fields holding one channel's synthesis state: its unit generators (LFO, panner, pitch
 * converter, pressure, timbre and volume ramps, volume multiplier), preset index, bend range,
 * rhythm flag and links back to its synthesizer and group.
 */
package com.jsyn.util;

import com.jsyn.unitgen.ExponentialRamp;
import com.jsyn.unitgen.LinearRamp;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.Pan;
import com.jsyn.unitgen.PowerOfTwo;
import com.jsyn.unitgen.SineOscillator;

public final class MultiChannelSynthesizer$ChannelContext {
    public double bendRangeOctaves;
    public int channelIndex;
    public ChannelGroupContext groupContext;
    public SineOscillator lfo;
    public Pan panner;
    public PowerOfTwo pitchToLinear;
    public int presetIndex;
    public LinearRamp pressureRamp;
    public boolean rhythm;
    public MultiChannelSynthesizer synthesizer;
    public LinearRamp timbreRamp;
    public VoiceOperation voiceOperation;
    /**
     * VoiceAllocator$3 connects the output of each voice it starts into inputA, after cutting the
     * voice's old output links.
     */
    public Multiply volumeMultiplier;
    public ExponentialRamp volumeRamp;
}
