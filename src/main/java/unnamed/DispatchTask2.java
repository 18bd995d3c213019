/*
 * Zero-argument function holding a dispatcher object and a kind code, whose invoke returns
 * ListItemType.INSTANCE on every branch. Kind 0 and any unknown kind call the dispatcher's b
 * method; kind 1 walks the dispatcher's callback deque from its end for the last holder whose
 * enabled flag is set, then sets the dispatcher's c field to null.
 */
package unnamed;

import java.util.ListIterator;

public final class DispatchTask2 extends LambdaBase implements NoArgFunction {
    public final byte kind;
    public final androidx.activity.a dispatcher;

    public DispatchTask2(final androidx.activity.a dispatcher, byte kind) {
        super(0);
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke() {
        androidx.activity.a dispatcher = this.dispatcher;
        switch (kind) {
            case 0 -> {
                dispatcher.b();
                return ListItemType.INSTANCE;
            }
            case 1 -> {
                ArrayDequeList callbacks = dispatcher.b;
                // Starting the iterator at size places the cursor after the last element, so
                // hasPrevious and previous walk the deque backward.
                ListIterator iterator = callbacks.listIterator(callbacks.size);
                ListenerHolder holder = null;

                // Last enabled callback, searched from the end
                while (iterator.hasPrevious()) {
                    ListenerHolder candidate = (ListenerHolder) iterator.previous();
                    if (candidate.enabled) {
                        holder = candidate;
                        break;
                    }
                }

                dispatcher.c = null;
                return ListItemType.INSTANCE;
            }
            default -> {
                dispatcher.b();
                return ListItemType.INSTANCE;
            }
        }
    }
}
