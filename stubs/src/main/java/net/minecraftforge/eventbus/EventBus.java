// Stand-in for Forge's EventBus: dispatches by event type (and generic filter) in priority order, honouring cancelling.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, Type filter, EventPriority priority, boolean receiveCancelled, Consumer<Event> body) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private synchronized void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        listeners.add(i, l);
    }

    @Override
    public void register(Object target) {
        // Registering the same target twice adds its handlers again here, so each then runs twice
        // per post, unlike Forge, which ignores a target already registered.
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires " + m.getParameterCount()
                        + " arguments. Event handler methods must require a single argument of a subtype of Event.");
            Type filter = null;
            if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) && m.getGenericParameterTypes()[0] instanceof ParameterizedType p) {
                Type arg = p.getActualTypeArguments()[0];
                filter = arg instanceof ParameterizedType pa ? pa.getRawType() : arg instanceof Class<?> ? arg : null;
            }
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            Object receiver = isClass ? null : target;
            m.setAccessible(true);
            add(new Listener(target, m.getParameterTypes()[0], filter, s.priority(), s.receiveCanceled(), e -> {
                try {
                    m.invoke(receiver, e);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException r) throw r;
                    if (ex.getCause() instanceof Error r) throw r;
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            }));
        }
    }

    /** The event type of a lambda or method reference, resolved as Forge does (typetools). */
    private static Class<?> resolve(Consumer<?> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        return type;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, false, consumer); }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) { addListener(priority, false, consumer); }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        // A GenericEvent subtype is accepted here with no filter and then gets events of every
        // generic type, unlike Forge, which throws and points to addGenericListener.
        addTyped(consumer, resolve(consumer), null, priority, receiveCancelled);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        addTyped(consumer, eventType, null, priority, receiveCancelled);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> filter, Consumer<T> consumer) {
        addGenericListener(filter, EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> filter, EventPriority priority, Consumer<T> consumer) {
        addTyped(consumer, resolve(consumer), filter, priority, false);
    }

    @SuppressWarnings("unchecked")
    private void addTyped(Consumer<?> consumer, Class<?> type, Type filter, EventPriority priority, boolean receiveCancelled) {
        add(new Listener(consumer, type, filter, priority, receiveCancelled, (Consumer<Event>) consumer));
    }

    @Override
    public void unregister(Object object) {
        listeners.removeIf(l -> l.owner == object);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.type.isInstance(event)) continue;
            if (l.filter != null && !(event instanceof GenericEvent<?> g && l.filter.equals(g.getGenericType()))) continue;
            if (event.isCanceled() && !l.receiveCancelled) continue;
            l.body.accept(event);
        }
        return event.isCanceled();
    }
}
