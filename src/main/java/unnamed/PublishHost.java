package unnamed;

/** A publish-queue listener: the screen (target) whose publish progress ring is redrawn on changes. */
public final class PublishHost {
    public final Object target;

    public PublishHost(Object target) {
        this.target = target;
    }
}
