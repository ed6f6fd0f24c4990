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
    private record Listener(Class<?> eventType, Type genericFilter, EventPriority priority,
                            boolean receiveCanceled, Consumer<Event> call) {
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
        // Registering the same target twice adds its listeners twice here. Forge's bus ignores a
        // target that is already registered.
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> seen = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                // A @SubscribeEvent method that does not take exactly one Event-typed parameter is
                // silently skipped here. Forge's bus throws IllegalArgumentException for such a
                // method.
                if (sub == null || m.getParameterCount() != 1) continue;
                if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (!Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
                if (seen.stream().anyMatch(o -> o.getName().equals(m.getName())
                        && o.getParameterTypes()[0] == m.getParameterTypes()[0])) continue;
                seen.add(m);
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                add(new Listener(m.getParameterTypes()[0], genericFilter(m.getGenericParameterTypes()[0]),
                        sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e)));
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
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.eventType().isInstance(event)) continue;
            if (l.genericFilter() != null && !matchesGeneric(l.genericFilter(), event)) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.call().accept(event);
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

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(eventType, null, priority, receiveCancelled, e -> consumer.accept(eventType.cast(e))));
    }
}
