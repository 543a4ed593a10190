// Stand-in for Forge's IEventBus: not the real class; only the members this mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** An event bus: listeners are registered, events are posted to the listeners of their type. */
public interface IEventBus {
    /**
     * Registers the @SubscribeEvent methods of the target: the static ones when a Class is given, the instance
     * ones when an object is given.
     */
    void register(Object target);

    /** Adds a listener; its event type is found from the consumer (see EventBus). */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Adds a listener for the given event type. */
    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    /** Posts the event to its listeners; returns true when the event was cancelled. */
    boolean post(Event event);
}
