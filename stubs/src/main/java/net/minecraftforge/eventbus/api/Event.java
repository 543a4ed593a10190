// Stand-in for Forge's Event: not the real class; only the members this mod calls.
package net.minecraftforge.eventbus.api;

/** Base of every event posted on an event bus; cancelling is allowed only for classes marked @Cancelable. */
public class Event {
    private boolean canceled;

    public Event() {
    }

    /** True when this event's class (or a superclass) is annotated @Cancelable. */
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        this.canceled = cancel;
    }
}
