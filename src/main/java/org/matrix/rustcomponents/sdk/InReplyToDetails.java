/*
 * Wraps a native reply-details object by handle, and returns its event id as a String and its
 * event as an EmbeddedEventDetails. Each method reserves the object by raising callCounter in a
 * compare-and-set loop, then works on a cloned handle and checks the call status. It drops the
 * reservation in a finally block. destroy or close removes the initial count once, and the
 * registered cleanable runs when the count reaches zero.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.text.Charsets;

import okio.Path$$ExternalSyntheticBUOutline0;

public final class InReplyToDetails implements Disposable, AutoCloseable {
   private final AtomicBoolean wasDestroyed;
   /**
    * Holds 1 for the object itself plus one per method in flight; 0 means destroyed with nothing
    * running.
    */
   private final AtomicLong callCounter;
   private final long handle;
   private final UniffiCleaner$Cleanable cleanable;

   public InReplyToDetails(long handle) {
      this.wasDestroyed = new AtomicBoolean(false);
      this.callCounter = new AtomicLong(1L);
      this.handle = handle;
      UniffiLib lib = UniffiLib.INSTANCE;
      // Registers a clean action for this handle; the returned cleanable is run by whichever of
      // destroy or a method's finally block takes the count to 0.
      this.cleanable = UniffiLib.getCLEANER$sdk_android_release().register(this, new Room$UniffiCleanAction(handle, 11));
   }

   public final synchronized void close() {
      this.destroy();
   }

   public final void destroy() {
      // Only the first call gets past the compare-and-set on wasDestroyed and removes the initial
      // count, so repeated destroy calls leave the count untouched.
      if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
         UniffiCleaner$Cleanable cleanable = this.cleanable;
         if (cleanable != null) {
            cleanable.clean();
         }
      }

   }

   /**
    * Lifts the returned RustBuffer with the EmbeddedEventDetails converter; after destruction or
    * counter saturation it calls m instead of the native function.
    */
   public final EmbeddedEventDetails event() {
      UniffiCleaner$Cleanable cleanable = this.cleanable;

      // Loops only because compareAndSet can lose a race; each retry rereads the count.
      while(true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            Path$$ExternalSyntheticBUOutline0.m("InReplyToDetails object has already been destroyed");
            return null;
         }

         if (count == Long.MAX_VALUE) {
            Path$$ExternalSyntheticBUOutline0.m("InReplyToDetails call counter would overflow");
            return null;
         }

         if (callCounter.compareAndSet(count, 1L + count)) {
            RustBuffer.ByValue value;
            try {
               long cloneHandle = this.uniffiCloneHandle();
               UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
               UniffiRustCallStatus status = new UniffiRustCallStatus();
               value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_inreplytodetails_event(cloneHandle, status);
               Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            } finally {
               // Runs even if the native call throws, so a failed call never leaves the count
               // raised.
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.clean();
               }

            }

            // Lifting happens after the reservation is released and works only on the returned
            // buffer.
            EmbeddedEventDetails details = FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterTypeEmbeddedEventDetails.INSTANCE, value);
            return details;
         }
      }
   }

   /**
    * Returns the event id decoded from the native string buffer, using the same reservation steps
    * as event.
    */
   public final String eventId() {
      UniffiCleaner$Cleanable cleanable = this.cleanable;

      while(true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            Path$$ExternalSyntheticBUOutline0.m("InReplyToDetails object has already been destroyed");
            return null;
         }

         if (count == Long.MAX_VALUE) {
            Path$$ExternalSyntheticBUOutline0.m("InReplyToDetails call counter would overflow");
            return null;
         }

         if (callCounter.compareAndSet(count, 1L + count)) {
            RustBuffer.ByValue value;
            try {
               long cloneHandle = this.uniffiCloneHandle();
               UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
               UniffiRustCallStatus status = new UniffiRustCallStatus();
               value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_inreplytodetails_event_id(cloneHandle, status);
               Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            } finally {
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.clean();
               }

            }

            // Decode the returned buffer as UTF-8, then release it
            try {
               // For example, a buffer with len 12 yields a 12-byte array, which is then decoded.
               byte[] bytes = new byte[(int)value.len];
               ByteBuffer buffer = value.asByteBuffer();
               buffer.get(bytes);
               return new String(bytes, Charsets.UTF_8);
            } finally {
               RustBuffer$Companion.free$sdk_android_release(value);
            }
         }
      }
   }

   /**
    * Rejects a zero handle with InternalException; otherwise it gets a native clone, checks its
    * status and returns it. sneakyThrow passes any Throwable through unchanged.
    */
   public final long uniffiCloneHandle() {
      try {
         long handle = this.handle;
         if (handle == 0L) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
         } else {
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long cloned = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_inreplytodetails(handle, status);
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
