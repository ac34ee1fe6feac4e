package org.gallarel.rustcomponents.sdk;

import okio.Options$Companion;

public final class HistoryVisibility$Invited extends Options$Companion {
   /**
    * Shared instance. This variant carries nothing beyond its kind.
    */
   public static final HistoryVisibility$Invited INSTANCE = new HistoryVisibility$Invited(24);

   public HistoryVisibility$Invited(int kind) {
      super(kind);
   }
}
