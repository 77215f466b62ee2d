package unnamed;

/**
 * A packet type of the login exchange (LoginPacketType).
 */
public interface Packet2 {
}
