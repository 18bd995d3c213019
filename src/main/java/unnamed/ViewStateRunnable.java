/*
 * Runs one of three actions on a ViewStateOwner: byte 0 marks it ready, 1 flushes it, and any
 * other value reports success to its callback unless the owner has been released.
 */
package unnamed;

public final class ViewStateRunnable implements Runnable {

    public final byte action;

    public final ViewStateOwner owner;

    public ViewStateRunnable(ViewStateOwner owner, byte action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                owner.ready = true;
                return;
            case 1:
                owner.flush();
                return;
            default:
                if (!owner.released) {
                    owner.callback.onSuccess(owner);
                }
                return;
        }
    }
}
