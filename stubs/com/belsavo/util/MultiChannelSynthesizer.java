// Stand-in for JSyn's MultiChannelSynthesizer (renamed com.belsavo, no registry serves it): the owner of the channel contexts.
package com.belsavo.util;

public class MultiChannelSynthesizer {
}
