// Stand-in for Forge's GenericEvent: not the real class; only the members this mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

/** An event with a generic type; listeners declared as Event<X> only receive posts whose generic type is X. */
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
