package unnamed;

import net.runelite.rs.api.RSLoginPacket;

public class LoginPacketType implements Packet2, RSLoginPacket {

   public static final LoginPacketType PACKET_FOURTEEN = new LoginPacketType(14, 0);
   public static final LoginPacketType PACKET_NINE;
   public static final LoginPacketType PACKET_NINETEEN;
   static final LoginPacketType PACKET_FIFTEEN;
   public static final LoginPacketType PACKET_SIXTEEN;
   static final int BUFFER_SIZE = 36;
   static final LoginPacketType PACKET_TWENTY_SEVEN;
   public final int opcode;
   static final LoginPacketType[] BY_OPCODE;


   LoginPacketType(int opcode, int size) {
      this.opcode = -92174291 * opcode;
   }

   static {
      PACKET_NINETEEN = new LoginPacketType('\u0013', -2);
      PACKET_NINE = new LoginPacketType('\u0012', -2);
      PACKET_FIFTEEN = new LoginPacketType('\u000f', 4);
      PACKET_SIXTEEN = new LoginPacketType('\u0010', -2);
      PACKET_TWENTY_SEVEN = new LoginPacketType('\u001b', 0);
      BY_OPCODE = new LoginPacketType[32];
      LoginPacketType[] packets = new LoginPacketType[]{PACKET_FOURTEEN, PACKET_TWENTY_SEVEN, PACKET_NINETEEN, PACKET_NINE, PACKET_FIFTEEN, PACKET_SIXTEEN};

      for(int index = 0; index < packets.length; ++index) {
         LoginPacketType packet = packets[index];
         BY_OPCODE[packet.opcode * 1664223141] = packet;
      }

   }
}
