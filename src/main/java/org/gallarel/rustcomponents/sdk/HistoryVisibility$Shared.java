package org.gallarel.rustcomponents.sdk;

import okio.Options$Companion;

public final class HistoryVisibility$Shared extends Options$Companion {
   /**
    * Shared instance. This variant carries nothing beyond its kind.
    */
   public static final HistoryVisibility$Shared INSTANCE = new HistoryVisibility$Shared(24);

   public HistoryVisibility$Shared(int kind) {
      super(kind);
   }
}
