/*
 * Builds outgoing chat frames on the client packet writer's ISAAC cipher. Each of the four static
 * builders strips at most one colour prefix and then at most one effect prefix, matched
 * case-insensitively against the EmptyValues tables, and records the byte count at the end. The
 * builders differ only in the constant arguments handed to helper calls. Colour is resolved before
 * effect, so a colour prefix written after an effect prefix is never recognised. The constructor
 * never completes.
 */
package unnamed;

public class ChatMessageBuilder {
   /**
    * Error is not a RuntimeException, so the handler below never runs and every construction
    * attempt ends with the Error propagating to the caller.
    */
   ChatMessageBuilder() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("qb.<init>(").append(')').toString());
      }
   }

   // Builds a chat frame: a length placeholder, the mode, colour and effect indices taken from
   // optional text prefixes, the remaining text, and the mode value when the mode asks for it.
   public static ArchiveRequester packFormattedMessage(int mode, String text, Clock2 clock, int modeValue) {
      // client.packetWriter must be non-null, since its isaacCipher is read before any byte is
      // written.
      ArchiveRequester frame = ChatChannel.createFrameBuffer(PacketType2.chatMessage, client.packetWriter.isaacCipher, -178526304);
      frame.packetBuffer.writeByte(0, (byte)22);
      // startOffset is read after the zero byte, so the count handed to writeLengthByte at the end
      // excludes that byte and covers everything from the mode onward.
      int startOffset = frame.packetBuffer.offset * -1580887457;
      frame.packetBuffer.writeByte(mode, (byte)64);
      // One lowered copy serves every colour test, primary and alternate, so the case of the text
      // does not matter, but only prefix constants already in lower case can ever match. The
      // substring calls cut the original text, so the message keeps its own case.
      String lowerText = text.toLowerCase();
      int colorIndex = 0;
      // The chain stops at the first hit, in order 0 to 11, so if an earlier prefix is itself the
      // start of a later one, the later one is never chosen. A leading colorPrefix0 gives index 0,
      // the same as no prefix; the only difference is that it is removed from the text.
      if(lowerText.startsWith(EmptyValues.colorPrefix0)) {
         colorIndex = 0;
         text = text.substring(EmptyValues.colorPrefix0.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix1)) {
         colorIndex = 1;
         text = text.substring(EmptyValues.colorPrefix1.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix2)) {
         colorIndex = 2;
         text = text.substring(EmptyValues.colorPrefix2.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix3)) {
         colorIndex = 3;
         text = text.substring(EmptyValues.colorPrefix3.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix4)) {
         colorIndex = 4;
         text = text.substring(EmptyValues.colorPrefix4.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix5)) {
         colorIndex = 5;
         text = text.substring(EmptyValues.colorPrefix5.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix6)) {
         colorIndex = 6;
         text = text.substring(EmptyValues.colorPrefix6.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix7)) {
         colorIndex = 7;
         text = text.substring(EmptyValues.colorPrefix7.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix8)) {
         colorIndex = 8;
         text = text.substring(EmptyValues.colorPrefix8.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix9)) {
         colorIndex = 9;
         text = text.substring(EmptyValues.colorPrefix9.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix10)) {
         colorIndex = 10;
         text = text.substring(EmptyValues.colorPrefix10.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix11)) {
         colorIndex = 11;
         text = text.substring(EmptyValues.colorPrefix11.length());
      } else if(clock != Clock2.NORMAL) {
         if(lowerText.startsWith(EmptyValues.altColorPrefix0)) {
            colorIndex = 0;
            text = text.substring(EmptyValues.altColorPrefix0.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix1)) {
            colorIndex = 1;
            text = text.substring(EmptyValues.altColorPrefix1.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix2)) {
            colorIndex = 2;
            text = text.substring(EmptyValues.altColorPrefix2.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix3)) {
            colorIndex = 3;
            text = text.substring(EmptyValues.altColorPrefix3.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix4)) {
            colorIndex = 4;
            text = text.substring(EmptyValues.altColorPrefix4.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix5)) {
            colorIndex = 5;
            text = text.substring(EmptyValues.altColorPrefix5.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix6)) {
            colorIndex = 6;
            text = text.substring(EmptyValues.altColorPrefix6.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix7)) {
            colorIndex = 7;
            text = text.substring(EmptyValues.altColorPrefix7.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix8)) {
            colorIndex = 8;
            text = text.substring(EmptyValues.altColorPrefix8.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix9)) {
            colorIndex = 9;
            text = text.substring(EmptyValues.altColorPrefix9.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix10)) {
            colorIndex = 10;
            text = text.substring(EmptyValues.altColorPrefix10.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix11)) {
            colorIndex = 11;
            text = text.substring(EmptyValues.altColorPrefix11.length());
         }
      }

      // Lowering again is needed because text may now be shorter; testing effect prefixes on
      // lowerText would look at the colour prefix instead. Example: colorPrefix3, then
      // effectPrefix2, then a word gives colorIndex 3, effectIndex 2, and only the word is sent.
      // Reversed, and assuming effectPrefix2 does not start with a colour prefix, colorIndex stays
      // 0, effectIndex becomes 2 and colorPrefix3 is sent inside the text.
      String lowerRest = text.toLowerCase();
      // No prefix maps to 0, so 0 means no effect prefix was found.
      int effectIndex = 0;
      if(lowerRest.startsWith(EmptyValues.effectPrefix1)) {
         effectIndex = 1;
         text = text.substring(EmptyValues.effectPrefix1.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix2)) {
         effectIndex = 2;
         text = text.substring(EmptyValues.effectPrefix2.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix3)) {
         effectIndex = 3;
         text = text.substring(EmptyValues.effectPrefix3.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix4)) {
         effectIndex = 4;
         text = text.substring(EmptyValues.effectPrefix4.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix5)) {
         effectIndex = 5;
         text = text.substring(EmptyValues.effectPrefix5.length());
      } else if(clock != Clock2.NORMAL) {
         if(lowerRest.startsWith(EmptyValues.altEffectPrefix1)) {
            effectIndex = 1;
            text = text.substring(EmptyValues.altEffectPrefix1.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix2)) {
            effectIndex = 2;
            text = text.substring(EmptyValues.altEffectPrefix2.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix3)) {
            effectIndex = 3;
            text = text.substring(EmptyValues.altEffectPrefix3.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix4)) {
            effectIndex = 4;
            text = text.substring(EmptyValues.altEffectPrefix4.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix5)) {
            effectIndex = 5;
            text = text.substring(EmptyValues.altEffectPrefix5.length());
         }
      }

      // After the mode the byte order is fixed: colour index, effect index, the string from
      // writeCp1252String, and last the optional modeValue byte.
      frame.packetBuffer.writeByte(colorIndex, (byte)-35);
      frame.packetBuffer.writeByte(effectIndex, (byte)12);
      // Only one colour and one effect prefix are ever removed; anything left, such as a second
      // colour prefix, is sent as ordinary text.
      MouseRecorder.writeCp1252String(frame.packetBuffer, text, -1531479810);
      // modeValue is written only when mode equals the value MODE_THREE.wheelDelta returns; for
      // any other mode it is ignored and the frame is one byte shorter.
      if(mode == TextJoinMode.MODE_THREE.wheelDelta((byte)1)) {
         frame.packetBuffer.writeByte(modeValue, (byte)-32);
      }

      // Worked count: for a mode other than that one the value passed is 3 (mode, colour, effect)
      // plus the bytes writeCp1252String added; with modeValue it is 4 plus those bytes. Both
      // offset readings use the same multiplier, so they are compared on one scale.
      frame.packetBuffer.writeLengthByte(frame.packetBuffer.offset * -1580887457 - startOffset, (byte)-11);
      // The frame is returned unsent; nothing in this method queues it on the writer.
      return frame;
   }

   /**
    * Same layout, prefix order and gating as packFormattedMessage; only the constant arguments to
    * createFrameBuffer, writeByte, writeCp1252String and writeLengthByte differ. A change to the
    * prefix tables or the byte order has to be made in all four builders to keep their frames
    * alike.
    */
   public static ArchiveRequester packFormattedMessageVariantP(int mode, String text, Clock2 clock, int modeValue) {
      // isaacCipher is read from client.packetWriter at call time, so each call uses whatever
      // cipher the writer holds at that moment.
      ArchiveRequester frame = ChatChannel.createFrameBuffer(PacketType2.chatMessage, client.packetWriter.isaacCipher, 1565770598);
      frame.packetBuffer.writeByte(0, (byte)-3);
      int startOffset = frame.packetBuffer.offset * -1580887457;
      // mode is written as given; this method checks no range for it.
      frame.packetBuffer.writeByte(mode, (byte)-34);
      // A null text throws NullPointerException here, after the zero byte and the mode are already
      // in the buffer.
      String lowerText = text.toLowerCase();
      int colorIndex = 0;
      // Example trace: text starting with colorPrefix7 sets colorIndex 7 and drops exactly
      // colorPrefix7.length() characters; the tests for 8 to 11 and the whole alternate table are
      // skipped.
      if(lowerText.startsWith(EmptyValues.colorPrefix0)) {
         colorIndex = 0;
         text = text.substring(EmptyValues.colorPrefix0.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix1)) {
         colorIndex = 1;
         text = text.substring(EmptyValues.colorPrefix1.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix2)) {
         colorIndex = 2;
         text = text.substring(EmptyValues.colorPrefix2.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix3)) {
         colorIndex = 3;
         text = text.substring(EmptyValues.colorPrefix3.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix4)) {
         colorIndex = 4;
         text = text.substring(EmptyValues.colorPrefix4.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix5)) {
         colorIndex = 5;
         text = text.substring(EmptyValues.colorPrefix5.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix6)) {
         colorIndex = 6;
         text = text.substring(EmptyValues.colorPrefix6.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix7)) {
         colorIndex = 7;
         text = text.substring(EmptyValues.colorPrefix7.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix8)) {
         colorIndex = 8;
         text = text.substring(EmptyValues.colorPrefix8.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix9)) {
         colorIndex = 9;
         text = text.substring(EmptyValues.colorPrefix9.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix10)) {
         colorIndex = 10;
         text = text.substring(EmptyValues.colorPrefix10.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix11)) {
         colorIndex = 11;
         text = text.substring(EmptyValues.colorPrefix11.length());
      } else if(clock != Clock2.NORMAL) {
         if(lowerText.startsWith(EmptyValues.altColorPrefix0)) {
            colorIndex = 0;
            text = text.substring(EmptyValues.altColorPrefix0.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix1)) {
            colorIndex = 1;
            text = text.substring(EmptyValues.altColorPrefix1.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix2)) {
            colorIndex = 2;
            text = text.substring(EmptyValues.altColorPrefix2.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix3)) {
            colorIndex = 3;
            text = text.substring(EmptyValues.altColorPrefix3.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix4)) {
            colorIndex = 4;
            text = text.substring(EmptyValues.altColorPrefix4.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix5)) {
            colorIndex = 5;
            text = text.substring(EmptyValues.altColorPrefix5.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix6)) {
            colorIndex = 6;
            text = text.substring(EmptyValues.altColorPrefix6.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix7)) {
            colorIndex = 7;
            text = text.substring(EmptyValues.altColorPrefix7.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix8)) {
            colorIndex = 8;
            text = text.substring(EmptyValues.altColorPrefix8.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix9)) {
            colorIndex = 9;
            text = text.substring(EmptyValues.altColorPrefix9.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix10)) {
            colorIndex = 10;
            text = text.substring(EmptyValues.altColorPrefix10.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix11)) {
            colorIndex = 11;
            text = text.substring(EmptyValues.altColorPrefix11.length());
         }
      }

      // Effect matching starts from wherever colour stripping left the text, so an effect prefix
      // counts only when it comes first after the colour prefix, or first in the text if there was
      // no colour prefix.
      String lowerRest = text.toLowerCase();
      int effectIndex = 0;
      // Effect tests also stop at the first hit, in order 1 to 5, before any alternate effect
      // prefix is looked at.
      if(lowerRest.startsWith(EmptyValues.effectPrefix1)) {
         effectIndex = 1;
         text = text.substring(EmptyValues.effectPrefix1.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix2)) {
         effectIndex = 2;
         text = text.substring(EmptyValues.effectPrefix2.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix3)) {
         effectIndex = 3;
         text = text.substring(EmptyValues.effectPrefix3.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix4)) {
         effectIndex = 4;
         text = text.substring(EmptyValues.effectPrefix4.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix5)) {
         effectIndex = 5;
         text = text.substring(EmptyValues.effectPrefix5.length());
      } else if(clock != Clock2.NORMAL) {
         if(lowerRest.startsWith(EmptyValues.altEffectPrefix1)) {
            effectIndex = 1;
            text = text.substring(EmptyValues.altEffectPrefix1.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix2)) {
            effectIndex = 2;
            text = text.substring(EmptyValues.altEffectPrefix2.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix3)) {
            effectIndex = 3;
            text = text.substring(EmptyValues.altEffectPrefix3.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix4)) {
            effectIndex = 4;
            text = text.substring(EmptyValues.altEffectPrefix4.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix5)) {
            effectIndex = 5;
            text = text.substring(EmptyValues.altEffectPrefix5.length());
         }
      }

      // colorIndex only takes values 0 to 11 and effectIndex 0 to 5, so each fits in its single
      // byte.
      frame.packetBuffer.writeByte(colorIndex, (byte)2);
      frame.packetBuffer.writeByte(effectIndex, (byte)31);
      MouseRecorder.writeCp1252String(frame.packetBuffer, text, -1143485200);
      // The test compares against the value wheelDelta returns at call time, not a literal, so the
      // mode that earns the extra byte follows that call.
      if(mode == TextJoinMode.MODE_THREE.wheelDelta((byte)1)) {
         frame.packetBuffer.writeByte(modeValue, (byte)48);
      }

      // The count starts at the mode byte, not the leading zero, because startOffset was taken
      // after the zero was written.
      frame.packetBuffer.writeLengthByte(frame.packetBuffer.offset * -1580887457 - startOffset, (byte)27);
      return frame;
   }

   public static ArchiveRequester packFormattedMessageVariantN(int mode, String text, Clock2 clock, int modeValue) {
      // As in the other builders, the frame is opened on PacketType2.chatMessage with the writer's
      // current cipher; only the final constant differs.
      ArchiveRequester frame = ChatChannel.createFrameBuffer(PacketType2.chatMessage, client.packetWriter.isaacCipher, 1879369743);
      frame.packetBuffer.writeByte(0, (byte)-44);
      // startOffset must sit between the zero byte and the mode byte: read before the zero, the
      // count would come out one larger; read after the mode, one smaller.
      int startOffset = frame.packetBuffer.offset * -1580887457;
      frame.packetBuffer.writeByte(mode, (byte)-9);
      // lowerText is fixed before colour matching and is not updated by the substring calls in
      // this chain, which is safe because each chain strips at most once.
      String lowerText = text.toLowerCase();
      int colorIndex = 0;
      // Duplicate prefixes: text holding colorPrefix2 twice in a row loses only the first copy;
      // the second stays in text, is then tried against the effect prefixes, and is otherwise sent
      // as part of the message.
      if(lowerText.startsWith(EmptyValues.colorPrefix0)) {
         colorIndex = 0;
         text = text.substring(EmptyValues.colorPrefix0.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix1)) {
         colorIndex = 1;
         text = text.substring(EmptyValues.colorPrefix1.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix2)) {
         colorIndex = 2;
         text = text.substring(EmptyValues.colorPrefix2.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix3)) {
         colorIndex = 3;
         text = text.substring(EmptyValues.colorPrefix3.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix4)) {
         colorIndex = 4;
         text = text.substring(EmptyValues.colorPrefix4.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix5)) {
         colorIndex = 5;
         text = text.substring(EmptyValues.colorPrefix5.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix6)) {
         colorIndex = 6;
         text = text.substring(EmptyValues.colorPrefix6.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix7)) {
         colorIndex = 7;
         text = text.substring(EmptyValues.colorPrefix7.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix8)) {
         colorIndex = 8;
         text = text.substring(EmptyValues.colorPrefix8.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix9)) {
         colorIndex = 9;
         text = text.substring(EmptyValues.colorPrefix9.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix10)) {
         colorIndex = 10;
         text = text.substring(EmptyValues.colorPrefix10.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix11)) {
         colorIndex = 11;
         text = text.substring(EmptyValues.colorPrefix11.length());
      } else if(clock != Clock2.NORMAL) {
         if(lowerText.startsWith(EmptyValues.altColorPrefix0)) {
            colorIndex = 0;
            text = text.substring(EmptyValues.altColorPrefix0.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix1)) {
            colorIndex = 1;
            text = text.substring(EmptyValues.altColorPrefix1.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix2)) {
            colorIndex = 2;
            text = text.substring(EmptyValues.altColorPrefix2.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix3)) {
            colorIndex = 3;
            text = text.substring(EmptyValues.altColorPrefix3.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix4)) {
            colorIndex = 4;
            text = text.substring(EmptyValues.altColorPrefix4.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix5)) {
            colorIndex = 5;
            text = text.substring(EmptyValues.altColorPrefix5.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix6)) {
            colorIndex = 6;
            text = text.substring(EmptyValues.altColorPrefix6.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix7)) {
            colorIndex = 7;
            text = text.substring(EmptyValues.altColorPrefix7.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix8)) {
            colorIndex = 8;
            text = text.substring(EmptyValues.altColorPrefix8.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix9)) {
            colorIndex = 9;
            text = text.substring(EmptyValues.altColorPrefix9.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix10)) {
            colorIndex = 10;
            text = text.substring(EmptyValues.altColorPrefix10.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix11)) {
            colorIndex = 11;
            text = text.substring(EmptyValues.altColorPrefix11.length());
         }
      }

      // Recomputed from the already stripped text; reusing lowerText here would test effect
      // prefixes against the colour prefix whenever one was removed.
      String lowerRest = text.toLowerCase();
      int effectIndex = 0;
      // A text with no colour prefix is tested from its first character, so an effect prefix alone
      // at the start still gives a non-zero effectIndex.
      if(lowerRest.startsWith(EmptyValues.effectPrefix1)) {
         effectIndex = 1;
         text = text.substring(EmptyValues.effectPrefix1.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix2)) {
         effectIndex = 2;
         text = text.substring(EmptyValues.effectPrefix2.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix3)) {
         effectIndex = 3;
         text = text.substring(EmptyValues.effectPrefix3.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix4)) {
         effectIndex = 4;
         text = text.substring(EmptyValues.effectPrefix4.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix5)) {
         effectIndex = 5;
         text = text.substring(EmptyValues.effectPrefix5.length());
      } else if(clock != Clock2.NORMAL) {
         if(lowerRest.startsWith(EmptyValues.altEffectPrefix1)) {
            effectIndex = 1;
            text = text.substring(EmptyValues.altEffectPrefix1.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix2)) {
            effectIndex = 2;
            text = text.substring(EmptyValues.altEffectPrefix2.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix3)) {
            effectIndex = 3;
            text = text.substring(EmptyValues.altEffectPrefix3.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix4)) {
            effectIndex = 4;
            text = text.substring(EmptyValues.altEffectPrefix4.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix5)) {
            effectIndex = 5;
            text = text.substring(EmptyValues.altEffectPrefix5.length());
         }
      }

      // Both index bytes are written even when no prefix matched, as 0, so the frame layout does
      // not depend on the text.
      frame.packetBuffer.writeByte(colorIndex, (byte)-29);
      frame.packetBuffer.writeByte(effectIndex, (byte)-21);
      // The fully stripped text goes to writeCp1252String; its byte count is the only part of the
      // frame length that varies with the message.
      MouseRecorder.writeCp1252String(frame.packetBuffer, text, -1260648467);
      // Any mode other than the value wheelDelta returns leaves modeValue unused.
      if(mode == TextJoinMode.MODE_THREE.wheelDelta((byte)1)) {
         frame.packetBuffer.writeByte(modeValue, (byte)19);
      }

      // Worked example: a mode other than the special value with a string adding 6 bytes gives a
      // count of 9; the same input with the special mode gives 10.
      frame.packetBuffer.writeLengthByte(frame.packetBuffer.offset * -1580887457 - startOffset, (byte)47);
      // Returned unsent, like the other builders.
      return frame;
   }

   public static ArchiveRequester packFormattedMessageVariantK(int mode, String text, Clock2 clock, int modeValue) {
      // The cipher is taken from client.packetWriter, so a null writer fails here before anything
      // is written.
      ArchiveRequester frame = ChatChannel.createFrameBuffer(PacketType2.chatMessage, client.packetWriter.isaacCipher, -61570623);
      frame.packetBuffer.writeByte(0, (byte)106);
      // Read after the zero byte so the final count covers mode, indices, text and the optional
      // modeValue only.
      int startOffset = frame.packetBuffer.offset * -1580887457;
      frame.packetBuffer.writeByte(mode, (byte)20);
      // Every colour test below, primary or alternate, checks this single lowered copy, so case in
      // the typed prefix does not matter.
      String lowerText = text.toLowerCase();
      int colorIndex = 0;
      // Example: text starting with colorPrefix11 sets colorIndex 11 only if none of colorPrefix0
      // to colorPrefix10 matched first; an earlier prefix that starts the same way would win and
      // leave the rest of colorPrefix11 in the text.
      if(lowerText.startsWith(EmptyValues.colorPrefix0)) {
         colorIndex = 0;
         text = text.substring(EmptyValues.colorPrefix0.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix1)) {
         colorIndex = 1;
         text = text.substring(EmptyValues.colorPrefix1.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix2)) {
         colorIndex = 2;
         text = text.substring(EmptyValues.colorPrefix2.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix3)) {
         colorIndex = 3;
         text = text.substring(EmptyValues.colorPrefix3.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix4)) {
         colorIndex = 4;
         text = text.substring(EmptyValues.colorPrefix4.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix5)) {
         colorIndex = 5;
         text = text.substring(EmptyValues.colorPrefix5.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix6)) {
         colorIndex = 6;
         text = text.substring(EmptyValues.colorPrefix6.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix7)) {
         colorIndex = 7;
         text = text.substring(EmptyValues.colorPrefix7.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix8)) {
         colorIndex = 8;
         text = text.substring(EmptyValues.colorPrefix8.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix9)) {
         colorIndex = 9;
         text = text.substring(EmptyValues.colorPrefix9.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix10)) {
         colorIndex = 10;
         text = text.substring(EmptyValues.colorPrefix10.length());
      } else if(lowerText.startsWith(EmptyValues.colorPrefix11)) {
         colorIndex = 11;
         text = text.substring(EmptyValues.colorPrefix11.length());
      } else if(clock != Clock2.NORMAL) {
         if(lowerText.startsWith(EmptyValues.altColorPrefix0)) {
            colorIndex = 0;
            text = text.substring(EmptyValues.altColorPrefix0.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix1)) {
            colorIndex = 1;
            text = text.substring(EmptyValues.altColorPrefix1.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix2)) {
            colorIndex = 2;
            text = text.substring(EmptyValues.altColorPrefix2.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix3)) {
            colorIndex = 3;
            text = text.substring(EmptyValues.altColorPrefix3.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix4)) {
            colorIndex = 4;
            text = text.substring(EmptyValues.altColorPrefix4.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix5)) {
            colorIndex = 5;
            text = text.substring(EmptyValues.altColorPrefix5.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix6)) {
            colorIndex = 6;
            text = text.substring(EmptyValues.altColorPrefix6.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix7)) {
            colorIndex = 7;
            text = text.substring(EmptyValues.altColorPrefix7.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix8)) {
            colorIndex = 8;
            text = text.substring(EmptyValues.altColorPrefix8.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix9)) {
            colorIndex = 9;
            text = text.substring(EmptyValues.altColorPrefix9.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix10)) {
            colorIndex = 10;
            text = text.substring(EmptyValues.altColorPrefix10.length());
         } else if(lowerText.startsWith(EmptyValues.altColorPrefix11)) {
            colorIndex = 11;
            text = text.substring(EmptyValues.altColorPrefix11.length());
         }
      }

      // Lowered again because colour stripping may have shortened text; the effect chain has to
      // see the text as it now stands.
      String lowerRest = text.toLowerCase();
      int effectIndex = 0;
      // At most one effect prefix is removed; a second one after it is sent as text.
      if(lowerRest.startsWith(EmptyValues.effectPrefix1)) {
         effectIndex = 1;
         text = text.substring(EmptyValues.effectPrefix1.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix2)) {
         effectIndex = 2;
         text = text.substring(EmptyValues.effectPrefix2.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix3)) {
         effectIndex = 3;
         text = text.substring(EmptyValues.effectPrefix3.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix4)) {
         effectIndex = 4;
         text = text.substring(EmptyValues.effectPrefix4.length());
      } else if(lowerRest.startsWith(EmptyValues.effectPrefix5)) {
         effectIndex = 5;
         text = text.substring(EmptyValues.effectPrefix5.length());
      } else if(clock != Clock2.NORMAL) {
         if(lowerRest.startsWith(EmptyValues.altEffectPrefix1)) {
            effectIndex = 1;
            text = text.substring(EmptyValues.altEffectPrefix1.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix2)) {
            effectIndex = 2;
            text = text.substring(EmptyValues.altEffectPrefix2.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix3)) {
            effectIndex = 3;
            text = text.substring(EmptyValues.altEffectPrefix3.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix4)) {
            effectIndex = 4;
            text = text.substring(EmptyValues.altEffectPrefix4.length());
         } else if(lowerRest.startsWith(EmptyValues.altEffectPrefix5)) {
            effectIndex = 5;
            text = text.substring(EmptyValues.altEffectPrefix5.length());
         }
      }

      // Index bytes follow the mode in fixed order, colour then effect.
      frame.packetBuffer.writeByte(colorIndex, (byte)42);
      frame.packetBuffer.writeByte(effectIndex, (byte)79);
      // Any prefix text that was not stripped reaches the frame here as part of the message.
      MouseRecorder.writeCp1252String(frame.packetBuffer, text, -1701882217);
      // The extra modeValue byte is added only for the mode value wheelDelta returns; otherwise
      // modeValue is dropped.
      if(mode == TextJoinMode.MODE_THREE.wheelDelta((byte)1)) {
         frame.packetBuffer.writeByte(modeValue, (byte)24);
      }

      // Worked example: with the extra byte and a string adding 4 bytes the count is 3 + 4 + 1 =
      // 8; without it, 7.
      frame.packetBuffer.writeLengthByte(frame.packetBuffer.offset * -1580887457 - startOffset, (byte)-25);
      // The caller receives the frame unsent.
      return frame;
   }
}
