/*
 * HistoryVisibility variant without data, offering a prebuilt INSTANCE built with kind value 24.
 */
package org.matrix.rustcomponents.sdk;


public final class HistoryVisibility$Shared extends HistoryVisibility {
   public static final HistoryVisibility$Shared INSTANCE = new HistoryVisibility$Shared(24);

   public HistoryVisibility$Shared(int kind) {
      super(kind);
   }
}
