/*
 * Two-constant enum, ON and OFF, whose static initializer caches an entries list built from
 * values() at class load.
 */
package org.matrix.rustcomponents.sdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InviteAvatars {
   ON,
   OFF;

   private static final EnumEntries $ENTRIES;
   public static final InviteAvatars$Companion Companion = new InviteAvatars$Companion();

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }
}
