// Stand-in for the voice file config, which only merged factories build or pass on here.
package io.element.android.libraries.voicerecorder.impl.file

class VoiceFileConfig
