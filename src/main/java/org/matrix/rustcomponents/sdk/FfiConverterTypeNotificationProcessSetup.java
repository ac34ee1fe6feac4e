/*
 * Converts NotificationProcessSetup to and from a tagged byte layout: a 4-byte tag, 1 for
 * MultipleProcesses with no payload, or 2 for SingleProcess followed by an 8-byte SyncService
 * handle. INSTANCE holds no state.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;

import kotlin.NoWhenBranchMatchedException;

public final class FfiConverterTypeNotificationProcessSetup implements FfiConverterRustBuffer {
   public static final FfiConverterTypeNotificationProcessSetup INSTANCE = new FfiConverterTypeNotificationProcessSetup();

   @Override
   public final Object read(ByteBuffer buf) {
      // Any tag other than 1 or 2 raises RuntimeException rather than returning null.
      switch (buf.getInt()) {
         case 1:
            return NotificationProcessSetup.MultipleProcesses.INSTANCE;
         case 2:
            // Each read wraps the handle in a new SyncService.
            return new NotificationProcessSetup.SingleProcess(new SyncService(buf.getLong()));
         default:
            throw new RuntimeException("invalid enum value, something is very wrong!!");
      }
   }

   @Override
   public final long allocationSize_I7RO_PI(Object value) {
      NotificationProcessSetup setup = (NotificationProcessSetup)value;
      if (setup instanceof NotificationProcessSetup.MultipleProcesses) {
         return (long)4;
      } else if (setup instanceof NotificationProcessSetup.SingleProcess) {
         // tag plus the object handle
         return (long)4 + (long)8;
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   @Override
   public final void write(Object value, ByteBuffer buf) {
      NotificationProcessSetup setup = (NotificationProcessSetup)value;
      if (setup instanceof NotificationProcessSetup.MultipleProcesses) {
         buf.putInt(1);
      } else if (setup instanceof NotificationProcessSetup.SingleProcess) {
         buf.putInt(2);
         // Writes the handle from uniffiCloneHandle(), the same 8 bytes that read turns back into
         // a SyncService.
         buf.putLong(((NotificationProcessSetup.SingleProcess)setup).getSyncService().uniffiCloneHandle());
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   @Override
   public final Object liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (NotificationProcessSetup) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, rbuf);
   }
}
