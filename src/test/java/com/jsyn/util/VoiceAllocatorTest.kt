/*
 * Exercises VoiceAllocator's choice among two sine oscillators. It first takes free voices, then
 * takes the voice of the oldest playing note when all are busy, then reuses a voice whose note was
 * released. Every noteOn passes the same VoiceOperation and a time stamp made by the engine, and
 * findVoice reports which oscillator holds a tag.
 */
package com.jsyn.util

import com.jsyn.engine.SynthesisEngine
import com.jsyn.unitgen.LinearRamp
import com.jsyn.unitgen.Multiply
import com.jsyn.unitgen.PowerOfTwo
import com.jsyn.unitgen.SineOscillator
import com.jsyn.unitgen.UnitVoice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class VoiceAllocatorTest {
    private val voices = arrayOf(SineOscillator(), SineOscillator())
    private val engine = SynthesisEngine()
    /**
     * Kotlin arrays are invariant, so the oscillator array is cast to the element type the
     * constructor takes. setSynthesizer links the allocator to the engine that makes the time
     * stamps.
     */
    private val allocator = VoiceAllocator(voices as Array<UnitVoice>).also { it.setSynthesizer(engine) }
    private val channel = `MultiChannelSynthesizer$ChannelContext`().apply {
        pitchToLinear = PowerOfTwo()
        timbreRamp = LinearRamp()
        pressureRamp = LinearRamp()
        volumeMultiplier = Multiply()
    }
    private val operation = VoiceOperation().also { it.imageLoader = channel }

    private fun noteOn(tag: Int, frequency: Double) = allocator.noteOn(tag, frequency, 0.5, operation, engine.createTimeStamp())

    /**
     * Null once the tag no longer holds a voice, which the steal check relies on.
     */
    private fun voiceOf(tag: Int) = allocator.findVoice(tag)?.voice

    @Test
    fun freeVoiceThenStealOldestThenReuseReleased() {
        noteOn(60, 261.6)
        noteOn(64, 329.6)
        assertSame(voices[0], voiceOf(60))
        assertSame(voices[1], voiceOf(64))
        assertEquals(261.6, voices[0].frequency.get(), 0.0)
        // The voice feeds the channel's volume multiplier.
        assertEquals(listOf(voices[0].output, voices[1].output), channel.volumeMultiplier.inputA.sources)

        // All busy: the oldest playing note (60) loses its voice.
        noteOn(67, 392.0)
        // Note 60 was started first, so its voice 0 goes to 67 and the tag 60 finds nothing.
        assertNull(voiceOf(60))
        assertSame(voices[0], voiceOf(67))
        assertEquals(392.0, voices[0].frequency.get(), 0.0)

        // Note-off releases 64, and the released voice is taken before the playing one.
        allocator.noteOff(64, engine.createTimeStamp())
        // The note-off sets the released voice's amplitude to zero.
        assertEquals(0.0, voices[1].amplitude.get(), 0.0)
        noteOn(72, 523.3)
        assertSame(voices[1], voiceOf(72))
        // 67 keeps voice 0.
        assertSame(voices[0], voiceOf(67))
    }
}
