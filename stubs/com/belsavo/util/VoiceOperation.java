// Stand-in for JSyn's VoiceOperation (renamed com.belsavo): the note-on operation; its imageLoader field holds the channel context it wires.
package com.belsavo.util;

public class VoiceOperation {
    public Object imageLoader;
}
