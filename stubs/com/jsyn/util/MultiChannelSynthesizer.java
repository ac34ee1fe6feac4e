// Stand-in for JSyn's MultiChannelSynthesizer (renamed com.jsyn, no registry serves it): the owner of the channel contexts.
package com.jsyn.util;

public class MultiChannelSynthesizer {
}
