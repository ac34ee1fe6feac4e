// Stand-in for JSyn's VoiceAllocator.VoiceTracker fields (renamed com.jsyn): the voice, its owner, the tag it plays, on/off and when.
package com.jsyn.util;

public final class VoiceAllocator$VoiceTracker {
    public boolean on;
    public int tag = -1;
    public Object owner;
    public Object voice;
    public long when;
}
