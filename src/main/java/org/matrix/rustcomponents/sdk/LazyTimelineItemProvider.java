/*
 * Wraps a native timeline-item provider by handle and exposes three queries: debug info, a send
 * handle and the shield state, each lifted from a RustBuffer by a converter. Every query reserves
 * the object by raising callCounter in a compare-and-set loop, then calls the native function with
 * a cloned handle and checks the call status. It drops the reservation in a finally block. destroy
 * or close removes the initial count once, and whoever takes the count to zero runs the cleanable
 * registered in the constructor. A query made after destruction never reaches the native function.
 */
package org.matrix.rustcomponents.sdk;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okio.Path$$ExternalSyntheticBUOutline0;

public final class LazyTimelineItemProvider implements Disposable, AutoCloseable {
   private final AtomicBoolean wasDestroyed;
   /**
    * Starts at 1 for the object itself, and each running query adds 1. For example, two running
    * queries give 3; destroy lowers it to 2, and the second query to finish takes it to 0 and
    * cleans.
    */
   private final AtomicLong callCounter;
   private final long handle;
   private final UniffiCleaner$Cleanable cleanable;

   public LazyTimelineItemProvider(long handle) {
      this.wasDestroyed = new AtomicBoolean(false);
      this.callCounter = new AtomicLong(1L);
      this.handle = handle;
      UniffiLib lib = UniffiLib.INSTANCE;
      // Pairs this object with a clean action for its handle in the shared cleaner.
      this.cleanable = UniffiLib.getCLEANER$sdk_android_release().register(this, new Room$UniffiCleanAction(handle, 13));
   }

   /**
    * Lets try-with-resources release the native object by delegating to destroy.
    */
   public final synchronized void close() {
      this.destroy();
   }

   /**
    * Lifts the returned buffer with the EventTimelineItemDebugInfo converter after the reservation
    * is released.
    */
   public final EventTimelineItemDebugInfo debugInfo() {
      UniffiCleaner$Cleanable cleanable = this.cleanable;

      // Retries only when compareAndSet loses a race with another thread changing the count.
      while(true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         // A count of 0 means the object was destroyed with nothing in flight, so m gets the
         // message instead of a native call being made.
         if (count == 0L) {
            Path$$ExternalSyntheticBUOutline0.m("LazyTimelineItemProvider object has already been destroyed");
            return null;
         }

         // Stops before compareAndSet would wrap the count past Long.MAX_VALUE.
         if (count == Long.MAX_VALUE) {
            Path$$ExternalSyntheticBUOutline0.m("LazyTimelineItemProvider call counter would overflow");
            return null;
         }

         if (callCounter.compareAndSet(count, 1L + count)) {
            RustBuffer.ByValue value;
            try {
               long cloneHandle = this.uniffiCloneHandle();
               UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
               UniffiRustCallStatus status = new UniffiRustCallStatus();
               value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_lazytimelineitemprovider_debug_info(cloneHandle, status);
               Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            } finally {
               // Runs even when the native call or the status check throws, so the count always
               // drops back.
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.clean();
               }

            }

            EventTimelineItemDebugInfo info = FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterTypeEventTimelineItemDebugInfo.INSTANCE, value);
            return info;
         }
      }
   }

   public final void destroy() {
      // The compare-and-set on wasDestroyed lets only the first call subtract the initial count;
      // cleaning happens here only if no query is running.
      if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
         UniffiCleaner$Cleanable cleanable = this.cleanable;
         if (cleanable != null) {
            cleanable.clean();
         }
      }

   }

   /**
    * Same reservation steps as debugInfo, but the result is lifted with
    * FfiConverterOptionalTypeSendHandle.
    */
   public final SendHandle getSendHandle() {
      UniffiCleaner$Cleanable cleanable = this.cleanable;

      while(true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            Path$$ExternalSyntheticBUOutline0.m("LazyTimelineItemProvider object has already been destroyed");
            return null;
         }

         if (count == Long.MAX_VALUE) {
            Path$$ExternalSyntheticBUOutline0.m("LazyTimelineItemProvider call counter would overflow");
            return null;
         }

         if (callCounter.compareAndSet(count, 1L + count)) {
            RustBuffer.ByValue value;
            try {
               long cloneHandle = this.uniffiCloneHandle();
               UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
               UniffiRustCallStatus status = new UniffiRustCallStatus();
               value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_lazytimelineitemprovider_get_send_handle(cloneHandle, status);
               Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            } finally {
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.clean();
               }

            }

            SendHandle sendHandle = FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterOptionalTypeSendHandle.INSTANCE, value);
            return sendHandle;
         }
      }
   }

   /**
    * Reserves the object like the other queries, then lifts the buffer with the ShieldState
    * converter.
    */
   public final ShieldState getShields() {
      UniffiCleaner$Cleanable cleanable = this.cleanable;

      while(true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            Path$$ExternalSyntheticBUOutline0.m("LazyTimelineItemProvider object has already been destroyed");
            return null;
         }

         if (count == Long.MAX_VALUE) {
            Path$$ExternalSyntheticBUOutline0.m("LazyTimelineItemProvider call counter would overflow");
            return null;
         }

         if (callCounter.compareAndSet(count, 1L + count)) {
            RustBuffer.ByValue value;
            try {
               long cloneHandle = this.uniffiCloneHandle();
               UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
               UniffiRustCallStatus status = new UniffiRustCallStatus();
               // Passes a fixed byte 0 as the extra argument to the native shields function.
               value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_lazytimelineitemprovider_get_shields(cloneHandle, (byte)0, status);
               Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            } finally {
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.clean();
               }

            }

            ShieldState shields = FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterTypeShieldState.INSTANCE, value);
            return shields;
         }
      }
   }

   /**
    * A zero handle throws InternalException; any other handle is cloned natively, its status is
    * checked, and the clone is returned. Any Throwable is rethrown unchanged by sneakyThrow.
    */
   public final long uniffiCloneHandle() {
      try {
         long handle = this.handle;
         if (handle == 0L) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
         } else {
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long cloned = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_lazytimelineitemprovider(handle, status);
            Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
            return cloned;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
