// Stand-in for JSyn's VoiceOperation (renamed com.jsyn): the note-on operation; its imageLoader field holds the channel context it wires.
package com.jsyn.util;

public class VoiceOperation {
    public Object imageLoader;
}
