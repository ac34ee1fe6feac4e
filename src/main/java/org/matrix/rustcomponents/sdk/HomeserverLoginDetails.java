/*
 * Wraps a native login-details object reached through a long handle, and exposes its URL and three
 * login-support flags over the FFI. Each query reserves the object by raising callCounter in a
 * compare-and-set loop. It then clones the handle, calls the native function, checks the call
 * status, and drops its reservation in a finally block. destroy or close removes the object's own
 * initial count, so the registered cleanable runs once the count reaches zero, either at once or
 * when the last call in flight finishes. url decodes a returned RustBuffer into a String; the
 * flags come back as bytes.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.text.Charsets;

import okio.Path$$ExternalSyntheticBUOutline0;

public final class HomeserverLoginDetails implements Disposable, AutoCloseable {
   /**
    * Set once by destroy, so the initial count is dropped at most once however often destroy or
    * close is called.
    */
   private final AtomicBoolean wasDestroyed;
   /**
    * Starts at 1 for the object itself, and each running query adds 1, so 0 means destroyed with
    * nothing in flight.
    */
   private final AtomicLong callCounter;
   private final long handle;
   private final UniffiCleaner$Cleanable cleanable;

   public HomeserverLoginDetails(long handle) {
      this.wasDestroyed = new AtomicBoolean(false);
      this.callCounter = new AtomicLong(1L);
      this.handle = handle;
      UniffiLib lib = UniffiLib.INSTANCE;
      // The returned cleanable is run by whichever of destroy or a query's finally block brings
      // the count to 0.
      this.cleanable = UniffiLib.getCLEANER$sdk_android_release().register(this, new Room$UniffiCleanAction(handle, 9));
   }

   /**
    * Lets try-with-resources release the native object by delegating to destroy.
    */
   public final synchronized void close() {
      this.destroy();
   }

   /**
    * For example, with no query running the count goes from 1 to 0 and cleaning happens here. With
    * one query running it goes from 2 to 1, and that query's finally block cleans instead.
    */
   public final void destroy() {
      if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
         UniffiCleaner$Cleanable cleanable = this.cleanable;
         if (cleanable != null) {
            cleanable.clean();
         }
      }

   }

   public final boolean supportsOauthLogin() {
      UniffiCleaner$Cleanable cleanable = this.cleanable;

      // Retries only because compareAndSet can lose a race with another thread changing the count
      // between get and compareAndSet.
      while(true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         // A count of 0 means destroy has already released the object, so m is called with the
         // message instead of any native call.
         if (count == 0L) {
            Path$$ExternalSyntheticBUOutline0.m("HomeserverLoginDetails object has already been destroyed");
            return false;
         }

         // Refuses to increment past Long.MAX_VALUE, which would wrap the count negative.
         if (count == Long.MAX_VALUE) {
            Path$$ExternalSyntheticBUOutline0.m("HomeserverLoginDetails call counter would overflow");
            return false;
         }

         if (callCounter.compareAndSet(count, 1L + count)) {
            byte result;
            try {
               long cloneHandle = this.uniffiCloneHandle();
               UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
               UniffiRustCallStatus status = new UniffiRustCallStatus();
               result = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_homeserverlogindetails_supports_oauth_login(cloneHandle, status);
               Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            } finally {
               // Releases this call's reservation even when the native call or the status check
               // throws. If destroy ran meanwhile, this decrement reaches 0 and triggers cleaning.
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.clean();
               }

            }

            // A non-zero byte means supported; for example, 1 gives true and 0 gives false.
            return result != 0;
         }
      }
   }

   /**
    * Same reserve, clone, call and release sequence as supportsOauthLogin, aimed at the native
    * password-login function.
    */
   public final boolean supportsPasswordLogin() {
      UniffiCleaner$Cleanable cleanable = this.cleanable;

      while(true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            Path$$ExternalSyntheticBUOutline0.m("HomeserverLoginDetails object has already been destroyed");
            return false;
         }

         if (count == Long.MAX_VALUE) {
            Path$$ExternalSyntheticBUOutline0.m("HomeserverLoginDetails call counter would overflow");
            return false;
         }

         if (callCounter.compareAndSet(count, 1L + count)) {
            byte result;
            try {
               long cloneHandle = this.uniffiCloneHandle();
               UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
               UniffiRustCallStatus status = new UniffiRustCallStatus();
               result = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_homeserverlogindetails_supports_password_login(cloneHandle, status);
               Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            } finally {
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.clean();
               }

            }

            return result != 0;
         }
      }
   }

   /**
    * Same sequence again against the native SSO-login function; a destroyed object or a saturated
    * counter never reaches the native side.
    */
   public final boolean supportsSsoLogin() {
      UniffiCleaner$Cleanable cleanable = this.cleanable;

      while(true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            Path$$ExternalSyntheticBUOutline0.m("HomeserverLoginDetails object has already been destroyed");
            return false;
         }

         if (count == Long.MAX_VALUE) {
            Path$$ExternalSyntheticBUOutline0.m("HomeserverLoginDetails call counter would overflow");
            return false;
         }

         if (callCounter.compareAndSet(count, 1L + count)) {
            byte result;
            try {
               long cloneHandle = this.uniffiCloneHandle();
               UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
               UniffiRustCallStatus status = new UniffiRustCallStatus();
               result = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_homeserverlogindetails_supports_sso_login(cloneHandle, status);
               Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            } finally {
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.clean();
               }

            }

            return result != 0;
         }
      }
   }

   /**
    * Gives each call a fresh native handle. A stored handle of 0 raises InternalException;
    * otherwise the native clone result is returned after its status is checked, and any Throwable
    * is rethrown unchanged.
    */
   public final long uniffiCloneHandle() {
      try {
         long handle = this.handle;
         if (handle == 0L) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
         } else {
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long cloned = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_homeserverlogindetails(handle, status);
            Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
            return cloned;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final String url() {
      UniffiCleaner$Cleanable cleanable = this.cleanable;

      while(true) {
         AtomicLong callCounter = this.callCounter;
         long count = callCounter.get();
         if (count == 0L) {
            Path$$ExternalSyntheticBUOutline0.m("HomeserverLoginDetails object has already been destroyed");
            return null;
         }

         if (count == Long.MAX_VALUE) {
            Path$$ExternalSyntheticBUOutline0.m("HomeserverLoginDetails call counter would overflow");
            return null;
         }

         if (callCounter.compareAndSet(count, 1L + count)) {
            RustBuffer.ByValue value;
            try {
               long cloneHandle = this.uniffiCloneHandle();
               UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
               UniffiRustCallStatus status = new UniffiRustCallStatus();
               value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_homeserverlogindetails_url(cloneHandle, status);
               Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            } finally {
               if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                  cleanable.clean();
               }

            }

            // Decode the returned buffer as UTF-8, then release it
            try {
               // The buffer length is narrowed to int to size the array; for example, a len of 20
               // copies 20 bytes before decoding.
               byte[] bytes = new byte[(int)value.len];
               ByteBuffer buffer = value.asByteBuffer();
               buffer.get(bytes);
               return new String(bytes, Charsets.UTF_8);
            } finally {
               // Runs in finally, so the native buffer is freed even if copying or decoding
               // throws.
               RustBuffer$Companion.free$sdk_android_release(value);
            }
         }
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
