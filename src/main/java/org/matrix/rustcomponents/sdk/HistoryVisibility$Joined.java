/*
 * Data-free HistoryVisibility variant; INSTANCE is one prebuilt object created with kind 24.
 */
package org.matrix.rustcomponents.sdk;


public final class HistoryVisibility$Joined extends HistoryVisibility {
   public static final HistoryVisibility$Joined INSTANCE = new HistoryVisibility$Joined(24);

   public HistoryVisibility$Joined(int kind) {
      super(kind);
   }
}
