// Stands in for the Bukkit server API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Object[]> handlers = new ArrayList<>();

    // Keeps each @EventHandler method of the listener with the listener
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] {listener, m});
            }
        }
    }

    // Calls the handlers that take this event, lowest priority first
    public void callEvent(Object event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Object[] h : handlers) {
                Method m = (Method) h[1];
                if (m.getAnnotation(EventHandler.class).priority() == priority && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(h[0], event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
