/*
 * Value holder for a UUID, a code and a payload byte array. The code is narrowed to short, so only
 * its low 16 bits are kept.
 */
package unnamed;

import java.util.UUID;

public final class GattPacket {
   public final UUID uuid;
   public final short code;
   public final byte[] payload;

   public GattPacket(UUID uuid, int code, byte[] payload) {
      this.uuid = uuid;
      this.code = (short)code;
      this.payload = payload;
   }
}
