// Stand-in for JSyn's VoiceAllocator.VoiceTracker fields (renamed com.belsavo): the voice, its owner, the tag it plays, on/off and when.
package com.belsavo.util;

public final class VoiceAllocator$VoiceTracker {
    public boolean on;
    public int tag = -1;
    public Object owner;
    public Object voice;
    public long when;
}
