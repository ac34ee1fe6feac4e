/*
 * Converts NotificationSettingsException variants to and from a tagged byte layout. Each variant
 * has a fixed 4-byte tag from 1 to 8; tags 1 to 4 (Generic, InvalidParameter, InvalidRoomId,
 * RuleNotFound) carry one length-prefixed UTF-8 string and tags 5 to 8 carry nothing. read builds
 * and returns the exception object instead of throwing it, and read, write and the size estimate
 * must keep the same tag numbering.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;

public final class FfiConverterTypeNotificationSettingsError implements FfiConverterRustBuffer {
   public static final FfiConverterTypeNotificationSettingsError INSTANCE = new FfiConverterTypeNotificationSettingsError();

   @Override
   public final Object read(ByteBuffer buf) {
      // An unknown tag raises a plain RuntimeException, not a NotificationSettingsException.
      switch (buf.getInt()) {
         case 1: {
            // Each string variant reads a 4-byte byte count, then that many bytes decoded as
            // UTF-8; a negative count raises NegativeArraySizeException from the array allocation.
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            String message = new String(bytes, Charsets.UTF_8);
            return new NotificationSettingsException.Generic(message);
         }
         case 2: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            String message = new String(bytes, Charsets.UTF_8);
            return new NotificationSettingsException.InvalidParameter(message);
         }
         case 3: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            String roomId = new String(bytes, Charsets.UTF_8);
            return new NotificationSettingsException.InvalidRoomId(roomId);
         }
         case 4: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            String ruleId = new String(bytes, Charsets.UTF_8);
            return new NotificationSettingsException.RuleNotFound(ruleId);
         }
         // Tags 5 to 8 read nothing more, so the buffer position stays just after the tag.
         case 5:
            return new NotificationSettingsException.UnableToAddPushRule();
         case 6:
            return new NotificationSettingsException.UnableToRemovePushRule();
         case 7:
            return new NotificationSettingsException.UnableToSavePushRules();
         case 8:
            return new NotificationSettingsException.UnableToUpdatePushRule();
         default:
            throw new RuntimeException("invalid error enum value, something is very wrong!!");
      }
   }

   // Strings are sized for the worst case of three UTF-8 bytes per char, plus the tag and a 4-byte length.
   @Override
   public final long allocationSize_I7RO_PI(Object value) {
      NotificationSettingsException e = (NotificationSettingsException)value;
      if (e instanceof NotificationSettingsException.Generic) {
         // A 12-char message gives 36 + 8 = 44 bytes.
         return ((NotificationSettingsException.Generic)e).getMsg().length() * 3L + 8L;
      } else if (e instanceof NotificationSettingsException.InvalidParameter) {
         return ((NotificationSettingsException.InvalidParameter)e).getMsg().length() * 3L + 8L;
      } else if (e instanceof NotificationSettingsException.InvalidRoomId) {
         return ((NotificationSettingsException.InvalidRoomId)e).getRoomId().length() * 3L + 8L;
      } else if (e instanceof NotificationSettingsException.RuleNotFound) {
         return ((NotificationSettingsException.RuleNotFound)e).getRuleId().length() * 3L + 8L;
      } else if (!(e instanceof NotificationSettingsException.UnableToAddPushRule) && !(e instanceof NotificationSettingsException.UnableToRemovePushRule) && !(e instanceof NotificationSettingsException.UnableToSavePushRules) && !(e instanceof NotificationSettingsException.UnableToUpdatePushRule)) {
         throw new NoWhenBranchMatchedException();
      } else {
         return (long)4;
      }
   }

   @Override
   public final void write(Object value, ByteBuffer buf) {
      // The try covers every branch so the CharacterCodingException that encode() can throw is
      // passed on unchecked through rethrow.
      try {
         NotificationSettingsException e = (NotificationSettingsException)value;
         if (e instanceof NotificationSettingsException.Generic) {
            buf.putInt(1);
            String msg = ((NotificationSettingsException.Generic)e).getMsg();
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            // REPORT makes encode() fail on malformed input rather than write substitute bytes.
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer bytes = encoder.encode(CharBuffer.wrap(msg));
            // The encoded buffer's limit is its byte count, which becomes the length prefix read
            // consumes.
            buf.putInt(bytes.limit());
            buf.put(bytes);
         } else if (e instanceof NotificationSettingsException.InvalidParameter) {
            buf.putInt(2);
            String msg = ((NotificationSettingsException.InvalidParameter)e).getMsg();
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer bytes = encoder.encode(CharBuffer.wrap(msg));
            buf.putInt(bytes.limit());
            buf.put(bytes);
         } else if (e instanceof NotificationSettingsException.InvalidRoomId) {
            buf.putInt(3);
            String roomId = ((NotificationSettingsException.InvalidRoomId)e).getRoomId();
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer bytes = encoder.encode(CharBuffer.wrap(roomId));
            buf.putInt(bytes.limit());
            buf.put(bytes);
         } else if (e instanceof NotificationSettingsException.RuleNotFound) {
            buf.putInt(4);
            String ruleId = ((NotificationSettingsException.RuleNotFound)e).getRuleId();
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer bytes = encoder.encode(CharBuffer.wrap(ruleId));
            buf.putInt(bytes.limit());
            buf.put(bytes);
         } else if (e instanceof NotificationSettingsException.UnableToAddPushRule) {
            // Payload-free variants write only their tag, matching the 4 bytes the size estimate
            // allows.
            buf.putInt(5);
         } else if (e instanceof NotificationSettingsException.UnableToRemovePushRule) {
            buf.putInt(6);
         } else if (e instanceof NotificationSettingsException.UnableToSavePushRules) {
            buf.putInt(7);
         } else if (e instanceof NotificationSettingsException.UnableToUpdatePushRule) {
            buf.putInt(8);
         } else {
            throw new NoWhenBranchMatchedException();
         }
      } catch (Throwable thrown) {
         // Runtime exceptions from the branches pass through rethrow unchanged.
         throw rethrow(thrown);
      }
   }

   @Override
   public final Object liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      // Passes this converter to the interface's default lifting, then casts the result to
      // NotificationSettingsException.
      return (NotificationSettingsException) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, rbuf);
   }

   // Rethrows checked exceptions (such as encoding failures) without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
