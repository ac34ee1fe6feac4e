// Stand-in for JSyn's MultiChannelSynthesizer.ChannelGroupContext (renamed com.jsyn): the group a channel belongs to.
package com.jsyn.util;

public class ChannelGroupContext {
}
