// Stand-in for Forge's EventBus: not the real class; a plain working bus behind IEventBus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * A plain in-process event bus.
 * <ul>
 * <li>register(Class): the class's static @SubscribeEvent methods; register(object): its instance ones; a target
 * with none is refused. A method's one parameter is the event type it takes (subclasses are delivered too); for a
 * generic event such as {@code AttachCapabilitiesEvent<Entity>} the generic argument must equal the posted event's
 * generic type.</li>
 * <li>addListener(Consumer): a consumer whose class names its event type (an anonymous or named class) is
 * registered for that type; a lambda or method reference (whose type the JVM erases) is offered every event and
 * the event types its own cast rejects (ClassCastException at the cast) are remembered and skipped.</li>
 * <li>post: listeners run by priority (HIGHEST first), then in registration order; cancelled events skip the
 * listeners that do not receiveCanceled; returns whether the event ended cancelled.</li>
 * </ul>
 */
public class EventBus implements IEventBus {
    private static final AtomicLong ORDER = new AtomicLong();

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) {
                    continue;
                }
                if (!seen.add(m.getName() + java.util.Arrays.toString(m.getParameterTypes()))) {
                    continue;
                }
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event argument");
                }
                m.setAccessible(true);
                Class<?> eventType = m.getParameterTypes()[0];
                Type filter = null;
                if (GenericEvent.class.isAssignableFrom(eventType)) {
                    Type param = m.getGenericParameterTypes()[0];
                    if (param instanceof ParameterizedType pt) {
                        Type arg = pt.getActualTypeArguments()[0];
                        filter = arg instanceof ParameterizedType ap ? ap.getRawType() : arg;
                        if (!(filter instanceof Class<?>)) {
                            filter = null; // a wildcard or type variable takes every generic type
                        }
                    }
                }
                Object receiver = statics ? null : target;
                Method method = m;
                Consumer<Event> call = event -> invoke(method, receiver, event);
                listeners.add(new Listener(target, eventType, filter, sub.priority(), sub.receiveCanceled(), call, false));
            }
        }
        if (seen.isEmpty()) {
            throw new IllegalArgumentException(type + " has no @SubscribeEvent methods, but register was called anyway");
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        Class<?> declared = declaredEventType(consumer);
        @SuppressWarnings("unchecked")
        Consumer<Event> call = (Consumer<Event>) (Consumer<?>) consumer;
        if (declared != null) {
            listeners.add(new Listener(consumer, declared, null, priority, receiveCancelled, call, false));
        } else {
            listeners.add(new Listener(consumer, Event.class, null, priority, receiveCancelled, call, true));
        }
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        @SuppressWarnings("unchecked")
        Consumer<Event> call = (Consumer<Event>) (Consumer<?>) consumer;
        listeners.add(new Listener(consumer, eventType, null, priority, receiveCancelled, call, false));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<>();
        for (Listener l : listeners) {
            if (l.matches(event)) {
                matching.add(l);
            }
        }
        matching.sort(Comparator.comparing((Listener l) -> l.priority).thenComparingLong(l -> l.order));
        for (Listener l : matching) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            l.deliver(event);
        }
        return event.isCanceled();
    }

    @Override
    public String toString() {
        return "EventBus[" + name + ", " + listeners.size() + " listeners]";
    }

    /** The event type a consumer's own class declares (a non-bridge accept(X) with X an Event), else null. */
    private static Class<?> declaredEventType(Consumer<?> consumer) {
        Class<?> c = consumer.getClass();
        if (c.isHidden() || c.isSynthetic()) {
            return null;
        }
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
                        && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    return m.getParameterTypes()[0];
                }
            }
        }
        return null;
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call listener " + method, e);
        }
    }

    private static final class Listener {
        final Class<?> eventType;
        final Type genericFilter;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> call;
        final boolean probe;
        final long order = ORDER.incrementAndGet();
        /** For probing listeners: event classes known to be accepted (true) or rejected by the consumer's cast. */
        final Map<Class<?>, Boolean> known = new ConcurrentHashMap<>();

        Listener(Object owner, Class<?> eventType, Type genericFilter, EventPriority priority, boolean receiveCanceled,
                 Consumer<Event> call, boolean probe) {
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.call = call;
            this.probe = probe;
        }

        boolean matches(Event event) {
            if (!eventType.isInstance(event)) {
                return false;
            }
            if (genericFilter != null) {
                return event instanceof GenericEvent<?> g && genericFilter.equals(g.getGenericType());
            }
            return !probe || known.getOrDefault(event.getClass(), Boolean.TRUE);
        }

        void deliver(Event event) {
            if (!probe) {
                call.accept(event);
                return;
            }
            Class<?> type = event.getClass();
            if (known.containsKey(type)) {
                call.accept(event);
                return;
            }
            try {
                call.accept(event);
                known.put(type, Boolean.TRUE);
            } catch (ClassCastException e) {
                if (isDispatchCast(e, event)) {
                    known.put(type, Boolean.FALSE);
                } else {
                    known.put(type, Boolean.TRUE);
                    throw e;
                }
            }
        }

        /**
         * Whether the exception comes from the consumer's own cast of the event to its parameter type: the message
         * names the event's class, and no frame of the listener's body lies above this bus (the lambda's frame is
         * a hidden frame, so the top frame is this class or the consumer's class).
         */
        private boolean isDispatchCast(ClassCastException e, Event event) {
            String msg = e.getMessage();
            if (msg == null || !msg.startsWith("class " + event.getClass().getName() + " cannot be cast to")) {
                return false;
            }
            StackTraceElement[] trace = e.getStackTrace();
            if (trace.length == 0) {
                return true;
            }
            String top = trace[0].getClassName();
            return top.startsWith(EventBus.class.getName()) || top.equals(call.getClass().getName());
        }
    }
}
