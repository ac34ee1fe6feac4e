/*
 * Converts a NotificationItem to and from the flat byte layout of a RustBuffer, and gives an upper
 * bound on how many bytes that layout takes. read_2 and write walk the same fields in one fixed
 * order: the event variant, the raw event text, sender info, room info, the noisy and mention
 * flags, the thread id, then the action list. Any change to one side must be mirrored in the other
 * and in allocationSize_I7RO_PI_2. Strings go as a 4-byte length then UTF-8 bytes, and nullable
 * fields are preceded by a presence byte, 0 meaning absent.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;

public final class FfiConverterTypeNotificationItem implements FfiConverterRustBuffer {

   /**
    * Consumes fields in exactly the order write emits them, advancing the buffer position; a
    * buffer that ends early raises BufferUnderflowException, and an unknown variant tag raises
    * RuntimeException.
    */
   public static NotificationItem read_2(ByteBuffer buf) {
      MessageType event;
      // Tag 1 carries an 8-byte object handle wrapped in a new TimelineEvent; tag 2 carries the
      // inviter as a length-prefixed UTF-8 string.
      switch (buf.getInt()) {
         case 1:
            event = new NotificationEvent.Timeline(new TimelineEvent(buf.getLong()));
            break;
         case 2:
            byte[] senderBytes = new byte[buf.getInt()];
            buf.get(senderBytes);
            event = new NotificationEvent.Invite(new String(senderBytes, Charsets.UTF_8));
            break;
         default:
            throw new RuntimeException("invalid enum value, something is very wrong!!");
      }

      // The raw event is required, so it has a length prefix but no presence byte.
      byte[] rawEventBytes = new byte[buf.getInt()];
      buf.get(rawEventBytes);
      String rawEvent = new String(rawEventBytes, Charsets.UTF_8);

      String senderDisplayName;
      // Optional strings are decoded inline as presence byte, 4-byte length, bytes; this has to
      // match what FfiConverterOptionalString.write produces for the same fields.
      if (buf.get() == 0) {
         senderDisplayName = null;
      } else {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         senderDisplayName = new String(bytes, Charsets.UTF_8);
      }
      String senderAvatarUrl;
      if (buf.get() == 0) {
         senderAvatarUrl = null;
      } else {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         senderAvatarUrl = new String(bytes, Charsets.UTF_8);
      }
      // Any nonzero byte reads as true.
      boolean isNameAmbiguous = buf.get() != 0;
      NotificationSenderInfo senderInfo = new NotificationSenderInfo(senderDisplayName, senderAvatarUrl, isNameAmbiguous);

      byte[] roomDisplayNameBytes = new byte[buf.getInt()];
      buf.get(roomDisplayNameBytes);
      String roomDisplayName = new String(roomDisplayNameBytes, Charsets.UTF_8);
      // From here the optional room fields go through shared converters; the join-rule converter
      // must consume the presence byte that write emits inline.
      FfiConverterOptionalString optionalString = FfiConverterOptionalString.INSTANCE;
      String roomAvatarUrl = optionalString.read(buf);
      String canonicalAlias = optionalString.read(buf);
      String topic = optionalString.read(buf);
      JoinRule joinRule = FfiConverterOptionalTypeJoinRule.INSTANCE.read(buf);
      // Two 8-byte counts, joined members first, then active service members.
      long joinedMembersCount = buf.getLong();
      long activeServiceMembersCount = buf.getLong();
      int serviceMemberCount = buf.getInt();
      // A 4-byte element count precedes the list; a count of 0 yields an empty list, not null.
      ArrayList<String> serviceMembers = new ArrayList<>(serviceMemberCount);
      for (int i = 0; i < serviceMemberCount; i++) {
         byte[] memberBytes = new byte[buf.getInt()];
         buf.get(memberBytes);
         serviceMembers.add(new String(memberBytes, Charsets.UTF_8));
      }
      // Optional booleans take two bytes: the first get() reads presence and only when it is
      // nonzero does the second get() read the value, so the order of evaluation in the
      // conditional matters.
      Boolean isEncrypted = buf.get() == 0 ? null : Boolean.valueOf(buf.get() != 0);
      // The three room flags have no presence byte and are read as isDirect, isSpace, isDm.
      boolean isDirect = buf.get() != 0;
      boolean isSpace = buf.get() != 0;
      boolean isDm = buf.get() != 0;
      NotificationRoomInfo roomInfo = new NotificationRoomInfo(roomDisplayName, roomAvatarUrl, canonicalAlias, topic, joinRule,
            joinedMembersCount, activeServiceMembersCount, serviceMembers, isEncrypted, isDirect, isSpace, isDm);

      Boolean isNoisy = buf.get() == 0 ? null : Boolean.valueOf(buf.get() != 0);
      Boolean hasMention = buf.get() == 0 ? null : Boolean.valueOf(buf.get() != 0);
      String threadId;
      if (buf.get() == 0) {
         threadId = null;
      } else {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         threadId = new String(bytes, Charsets.UTF_8);
      }

      List<Action> actions;
      // A null action list (presence 0) stays distinct from an empty one (presence 1, count 0).
      if (buf.get() == 0) {
         actions = null;
      } else {
         int actionCount = buf.getInt();
         ArrayList<Action> actionList = new ArrayList<>(actionCount);
         for (int i = 0; i < actionCount; i++) {
            Action action;
            // Tag 1 is the payload-free Notify singleton; tag 2 is followed by a Tweak decoded by
            // FfiConverterTypeTweak.
            switch (buf.getInt()) {
               case 1:
                  action = Action.Notify.INSTANCE;
                  break;
               case 2:
                  Tweak tweak = FfiConverterTypeTweak.read_2(buf);
                  action = new Action.SetTweak(tweak);
                  break;
               default:
                  throw new RuntimeException("invalid enum value, something is very wrong!!");
            }

            actionList.add(action);
         }

         actions = actionList;
      }

      return new NotificationItem(event, rawEvent, senderInfo, roomInfo, isNoisy, hasMention, threadId, actions);
   }

   // Strings are sized for the worst case of three UTF-8 bytes per char, plus a 4-byte length
   // and, when optional, a 1-byte presence flag.
   public static long allocationSize_I7RO_PI_2(NotificationItem value) {
      MessageType event = value.getEvent();
      long eventSize;
      if (event instanceof NotificationEvent.Timeline) {
         // tag plus the object handle
         eventSize = 12L;
      } else {
         if (!(event instanceof NotificationEvent.Invite)) {
            throw new NoWhenBranchMatchedException();
         }

         // Invite: 4-byte tag, 4-byte length and up to 3 bytes per char, so a 10-char sender gives
         // 30 + 8 = 38.
         eventSize = ((NotificationEvent.Invite)event).getSender().length() * 3L + 8L;
      }

      // String.length() counts UTF-16 units and no unit needs more than three UTF-8 bytes (a
      // surrogate pair needs four for two units), so the total can exceed what write produces but
      // never falls short.
      long size = value.getRawEvent().length() * 3L + 4L + eventSize;
      NotificationSenderInfo senderInfo = value.getSenderInfo();
      String senderDisplayName = senderInfo.getDisplayName();
      String senderAvatarUrl = senderInfo.getAvatarUrl();
      // A null optional string costs 1 byte, otherwise 1 presence + 4 length + 3 per char; the
      // trailing 1 is the isNameAmbiguous byte.
      size += (senderDisplayName == null ? 1L : senderDisplayName.length() * 3L + 5L)
            + (senderAvatarUrl == null ? 1L : senderAvatarUrl.length() * 3L + 5L) + 1L;
      NotificationRoomInfo roomInfo = value.getRoomInfo();
      long roomInfoSize = roomInfo.getDisplayName().length() * 3L + 4L;
      String roomAvatarUrl = roomInfo.getAvatarUrl();
      roomInfoSize += roomAvatarUrl == null ? 1L : roomAvatarUrl.length() * 3L + 5L;
      String canonicalAlias = roomInfo.getCanonicalAlias();
      roomInfoSize += canonicalAlias == null ? 1L : canonicalAlias.length() * 3L + 5L;
      String topic = roomInfo.getTopic();
      roomInfoSize += topic == null ? 1L : topic.length() * 3L + 5L;
      JoinRule joinRule = roomInfo.getJoinRule();
      // The join rule costs its presence byte plus its own size; the extra 16 is the two 8-byte
      // member counts.
      roomInfoSize += (joinRule == null ? 1L : FfiConverterTypeJoinRule.INSTANCE.allocationSize_I7RO_PI(joinRule) + 1L) + 16L;
      // Starts at 4 for the count; each member adds 4 plus 3 per char, so two 5-char ids give 4 +
      // 19 + 19 = 42.
      long serviceMembersSize = 4L;
      for (String member : roomInfo.getServiceMembers()) {
         serviceMembersSize += member.length() * 3L + 4L;
      }

      // isEncrypted takes 1 byte when null or 2 with a value; the 3 covers the isDirect, isSpace
      // and isDm bytes.
      roomInfoSize += serviceMembersSize + (roomInfo.isEncrypted() == null ? 1L : 2L) + 3L;
      size += roomInfoSize + (value.isNoisy() == null ? 1L : 2L) + (value.getHasMention() == null ? 1L : 2L);
      String threadId = value.getThreadId();
      size += threadId == null ? 1L : threadId.length() * 3L + 5L;
      List<Action> actions = value.getActions();
      // The action list adds its 1-byte presence flag, plus the sequence converter's size when
      // present.
      return size + (actions != null ? 1L + FfiConverterSequenceTypeAction.INSTANCE.allocationSize_I7RO_PI(actions) : 1L);
   }

   public static void write(NotificationItem value, ByteBuffer buf) {
      try {
         MessageType event = value.getEvent();
         if (event instanceof NotificationEvent.Timeline) {
            buf.putInt(1);
            // Only the handle from uniffiCloneHandle() is written; read_2 builds a TimelineEvent
            // around it.
            buf.putLong(((NotificationEvent.Timeline)event).getEvent().uniffiCloneHandle());
         } else if (event instanceof NotificationEvent.Invite) {
            buf.putInt(2);
            String sender = ((NotificationEvent.Invite)event).getSender();
            CharsetEncoder senderEncoder = Charsets.UTF_8.newEncoder();
            // REPORT makes encode() throw CharacterCodingException on malformed input such as an
            // unpaired surrogate, instead of writing substitute bytes.
            senderEncoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer senderBytes = senderEncoder.encode(CharBuffer.wrap(sender));
            // encode() returns a buffer at position 0 whose limit is the encoded byte count, so
            // limit() is the length prefix and put() copies exactly those bytes.
            buf.putInt(senderBytes.limit());
            buf.put(senderBytes);
         } else {
            throw new NoWhenBranchMatchedException();
         }
         CharsetEncoder rawEventEncoder = Charsets.UTF_8.newEncoder();
         rawEventEncoder.onMalformedInput(CodingErrorAction.REPORT);
         ByteBuffer rawEventBytes = rawEventEncoder.encode(CharBuffer.wrap(value.getRawEvent()));
         buf.putInt(rawEventBytes.limit());
         buf.put(rawEventBytes);
         NotificationSenderInfo senderInfo = value.getSenderInfo();
         FfiConverterOptionalString optionalString = FfiConverterOptionalString.INSTANCE;
         optionalString.write(senderInfo.getDisplayName(), buf);
         optionalString.write(senderInfo.getAvatarUrl(), buf);
         buf.put((byte)(senderInfo.isNameAmbiguous() ? 1 : 0));
         NotificationRoomInfo roomInfo = value.getRoomInfo();
         CharsetEncoder displayNameEncoder = Charsets.UTF_8.newEncoder();
         displayNameEncoder.onMalformedInput(CodingErrorAction.REPORT);
         ByteBuffer displayNameBytes = displayNameEncoder.encode(CharBuffer.wrap(roomInfo.getDisplayName()));
         buf.putInt(displayNameBytes.limit());
         buf.put(displayNameBytes);
         optionalString.write(roomInfo.getAvatarUrl(), buf);
         optionalString.write(roomInfo.getCanonicalAlias(), buf);
         optionalString.write(roomInfo.getTopic(), buf);
         JoinRule joinRule = roomInfo.getJoinRule();
         // The presence byte is written here, so FfiConverterTypeJoinRule writes only the value.
         if (joinRule == null) {
            buf.put((byte)0);
         } else {
            buf.put((byte)1);
            FfiConverterTypeJoinRule.INSTANCE.write(joinRule, buf);
         }
         buf.putLong(roomInfo.getJoinedMembersCount_s_VKNKU());
         buf.putLong(roomInfo.getActiveServiceMembersCount_s_VKNKU());
         List<String> serviceMembers = roomInfo.getServiceMembers();
         buf.putInt(serviceMembers.size());

         for (String member : serviceMembers) {
            CharsetEncoder memberEncoder = Charsets.UTF_8.newEncoder();
            memberEncoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer memberBytes = memberEncoder.encode(CharBuffer.wrap(member));
            buf.putInt(memberBytes.limit());
            buf.put(memberBytes);
         }

         // Nullable booleans are written as presence byte then value byte, matching the two get()
         // calls in read_2.
         Boolean isEncrypted = roomInfo.isEncrypted();
         if (isEncrypted == null) {
            buf.put((byte)0);
         } else {
            buf.put((byte)1);
            buf.put((byte)(isEncrypted.booleanValue() ? 1 : 0));
         }
         buf.put((byte)(roomInfo.isDirect() ? 1 : 0));
         buf.put((byte)(roomInfo.isSpace() ? 1 : 0));
         buf.put((byte)(roomInfo.isDm() ? 1 : 0));
         Boolean isNoisy = value.isNoisy();
         if (isNoisy == null) {
            buf.put((byte)0);
         } else {
            buf.put((byte)1);
            buf.put((byte)(isNoisy.booleanValue() ? 1 : 0));
         }
         Boolean hasMention = value.getHasMention();
         if (hasMention == null) {
            buf.put((byte)0);
         } else {
            buf.put((byte)1);
            buf.put((byte)(hasMention.booleanValue() ? 1 : 0));
         }
         String threadId = value.getThreadId();
         if (threadId == null) {
            buf.put((byte)0);
         } else {
            buf.put((byte)1);
            CharsetEncoder threadIdEncoder = Charsets.UTF_8.newEncoder();
            threadIdEncoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer threadIdBytes = threadIdEncoder.encode(CharBuffer.wrap(threadId));
            buf.putInt(threadIdBytes.limit());
            buf.put(threadIdBytes);
         }
         List<Action> actions = value.getActions();
         // Null writes only presence 0; otherwise presence 1, a 4-byte count, then a tag per
         // action.
         if (actions == null) {
            buf.put((byte)0);
         } else {
            buf.put((byte)1);
            buf.putInt(actions.size());

            for (Action action : actions) {
               if (action instanceof Action.Notify) {
                  buf.putInt(1);
               } else if (action instanceof Action.SetTweak) {
                  buf.putInt(2);
                  FfiConverterTypeTweak.write(((Action.SetTweak)action).getValue(), buf);
               } else {
                  throw new NoWhenBranchMatchedException();
               }
            }
         }
      } catch (Throwable thrown) {
         // Runtime exceptions from the body pass through rethrow unchanged as well.
         throw rethrow(thrown);
      }
   }

   @Override
   public final Object liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      // Passes this converter to the interface's default lifting and casts the result to
      // NotificationItem.
      return (NotificationItem) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, rbuf);
   }

   @Override
   public final long allocationSize_I7RO_PI(Object value) {
      return allocationSize_I7RO_PI_2((NotificationItem)value);
   }

   @Override
   public final Object read(ByteBuffer buf) {
      return read_2(buf);
   }

   @Override
   public final void write(Object value, ByteBuffer buf) {
      write((NotificationItem)value, buf);
   }

   // Rethrows checked exceptions (such as encoding failures) without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
