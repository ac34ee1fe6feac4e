package org.matrix.rustcomponents.sdk;

/**
 * The enum's companion; it holds no members.
 */
public final class InviteAvatars$Companion {
}
