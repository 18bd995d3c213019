package unnamed;

/** Holds the analytics collector of the player it drives. */
public final class ChatController {
    public final ChatSession session;

    public ChatController(ChatSession session) {
        this.session = session;
    }
}
