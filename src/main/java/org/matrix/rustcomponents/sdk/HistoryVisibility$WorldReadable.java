/*
 * HistoryVisibility variant with no fields of its own; INSTANCE is a prebuilt object passing 24
 * upward.
 */
package org.matrix.rustcomponents.sdk;


public final class HistoryVisibility$WorldReadable extends HistoryVisibility {
   public static final HistoryVisibility$WorldReadable INSTANCE = new HistoryVisibility$WorldReadable(24);

   public HistoryVisibility$WorldReadable(int kind) {
      super(kind);
   }
}
