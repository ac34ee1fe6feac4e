/*
 * Data-free HistoryVisibility variant with a ready-made INSTANCE built from kind 24.
 */
package org.matrix.rustcomponents.sdk;


public final class HistoryVisibility$Invited extends HistoryVisibility {
   public static final HistoryVisibility$Invited INSTANCE = new HistoryVisibility$Invited(24);

   public HistoryVisibility$Invited(int kind) {
      super(kind);
   }
}
