// Stand-in for JSyn's MultiChannelSynthesizer.ChannelGroupContext (renamed com.belsavo): the group a channel belongs to.
package com.belsavo.util;

public class ChannelGroupContext {
}
