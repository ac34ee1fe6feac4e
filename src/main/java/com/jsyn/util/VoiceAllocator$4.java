/*
 * Runs as a scheduled note-off. It sends noteOff with an engine timestamp to the tracker holding
 * the tag, if any. Then, under the allocator's lock, it marks that tracker released and gives it a
 * fresh tick, which ranks released voices for reuse.
 */
package com.jsyn.util;

import com.jsyn.engine.SynthesisEngine;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.ScheduledCommand;

public final class VoiceAllocator$4 implements ScheduledCommand {
    public int tag;
    public VoiceAllocator voiceAllocator;

    @Override
    public final void run() {
        VoiceAllocator voiceAllocator = this.voiceAllocator;
        int voiceTag = this.tag;
        VoiceAllocator$VoiceTracker findVoice = voiceAllocator.findVoice(voiceTag);
        if (findVoice != null) {
            ((UnitVoice) findVoice.voice).noteOff(((SynthesisEngine) voiceAllocator.getSynthesizer()).createTimeStamp());
            synchronized (voiceAllocator) {
                // The tracker is found again while holding the lock. If the tag is gone by then,
                // nothing is marked.
                VoiceAllocator$VoiceTracker findVoice2 = voiceAllocator.findVoice(voiceTag);
                if (findVoice2 == null) {
                    return;
                }
                findVoice2.on = false;
                // The release time comes from the owner's tick, so trackers released earlier hold
                // smaller values and are reused first by VoiceAllocator$3.
                findVoice2.when = ((VoiceAllocator) findVoice2.owner).tick;
                ((VoiceAllocator) findVoice2.owner).tick++;
            }
        }
    }
}
