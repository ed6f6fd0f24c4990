// Stand-in for Forge's event bus implementation: reflection-based listeners, posted by event type and priority.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** One listener: the event class it takes, an optional generic filter (null = any), and how to call it. */
    private record Listener(Object owner, Class<?> eventType, Type genericFilter, EventPriority priority,
                            boolean receiveCanceled, Consumer<Event> call, boolean typeFromCall) {
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> seen = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || m.getParameterCount() != 1) continue;
                if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (!Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
                if (seen.stream().anyMatch(o -> o.getName().equals(m.getName())
                        && o.getParameterTypes()[0] == m.getParameterTypes()[0])) continue;
                seen.add(m);
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                add(new Listener(target, m.getParameterTypes()[0], genericFilter(m.getGenericParameterTypes()[0]),
                        sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e), false));
            }
        }
    }

    private static Type genericFilter(Type param) {
        if (param instanceof ParameterizedType pt && pt.getRawType() instanceof Class<?> raw
                && GenericEvent.class.isAssignableFrom(raw)) {
            Type arg = pt.getActualTypeArguments()[0];
            if (arg instanceof Class<?> || arg instanceof ParameterizedType) return arg;
        }
        return null;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Kept sorted by priority; same priority keeps registration order. */
    private synchronized void add(Listener l) {
        int i = listeners.size();
        while (i > 0 && listeners.get(i - 1).priority().ordinal() > l.priority().ordinal()) i--;
        listeners.add(i, l);
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner() == target);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.eventType().isInstance(event)) continue;
            if (l.genericFilter() != null && !matchesGeneric(l.genericFilter(), event)) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            if (l.typeFromCall()) {
                callUntyped(l, event);
            } else {
                l.call().accept(event);
            }
        }
        return event.isCanceled();
    }

    private static boolean matchesGeneric(Type filter, Event event) {
        if (!(event instanceof GenericEvent<?> ge)) return false;
        Type actual = ge.getGenericType();
        Type want = filter instanceof ParameterizedType pt ? pt.getRawType() : filter;
        Type have = actual instanceof ParameterizedType pt ? pt.getRawType() : actual;
        return want.equals(have);
    }

    /** A lambda listener's event type cannot be read by reflection: a cast failure at the lambda's own entry means "not for me". */
    private void callUntyped(Listener l, Event event) {
        try {
            l.call().accept(event);
        } catch (ClassCastException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            if (st.length > 0 && st[0].getClassName().equals(EventBus.class.getName())) return;
            throw ex;
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void addTyped(EventPriority priority, boolean receiveCancelled, Class<?> type, Type generic, Consumer<T> consumer) {
        Consumer<Event> call = e -> consumer.accept((T) e);
        add(new Listener(consumer, type, generic, priority, receiveCancelled, call, false));
    }

    /** Event type of a Consumer written as a class (not a lambda): its non-bridge accept method's parameter. */
    private static Class<?> consumerType(Consumer<?> consumer) {
        Class<?> c = consumer.getClass();
        if (c.isHidden() || c.isSynthetic()) return null;
        for (Method m : c.getMethods()) {
            if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()) {
                return m.getParameterTypes()[0];
            }
        }
        return null;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        Class<?> type = consumerType(consumer);
        if (type != null && type != Object.class) {
            addTyped(priority, false, type, null, consumer);
        } else {
            add(new Listener(consumer, Event.class, null, priority, false, e -> consumer.accept((T) e), true));
        }
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        addTyped(priority, receiveCancelled, eventType, null, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer) {
        Class<?> type = consumerType(consumer);
        if (type != null && type != Object.class) {
            addTyped(EventPriority.NORMAL, false, type, genericClassFilter, consumer);
        } else {
            add(new Listener(consumer, GenericEvent.class, genericClassFilter, EventPriority.NORMAL, false,
                    e -> consumer.accept((T) e), true));
        }
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, EventPriority priority,
                                                                           boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        addTyped(priority, receiveCancelled, eventType, genericClassFilter, consumer);
    }
}
