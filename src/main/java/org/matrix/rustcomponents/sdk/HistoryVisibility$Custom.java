/*
 * Represents a history visibility value carried as a raw string, with value-based equality,
 * hashing and a readable toString.
 */
package org.matrix.rustcomponents.sdk;


public final class HistoryVisibility$Custom extends HistoryVisibility {
   private final String repr;

   public HistoryVisibility$Custom(String repr) {
      super(24);
      this.repr = repr;
   }

   /**
    * Equal only to another Custom whose repr is equal; repr must be non-null here and in hashCode,
    * since both call methods on it.
    */
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof HistoryVisibility$Custom) {
            HistoryVisibility$Custom custom = (HistoryVisibility$Custom)other;
            if (this.repr.equals(custom.repr)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final String getRepr() {
      return this.repr;
   }

   public final int hashCode() {
      return this.repr.hashCode();
   }

   public final String toString() {
      // For example, repr "x" gives "Custom(repr=x)".
      StringBuilder builder = new StringBuilder("Custom(repr=");
      builder.append(this.repr);
      builder.append(')');
      return builder.toString();
   }
}
