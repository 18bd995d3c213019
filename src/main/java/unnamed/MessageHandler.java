/*
 * Base onMessage only null-checks its connection and chunk, then does nothing.
 */
package unnamed;

public abstract class MessageHandler {
    public void onMessage(Connection connection, ByteChunk byteChunk) {
        connection.getClass();
        byteChunk.getClass();
    }
}
