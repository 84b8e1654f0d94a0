package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server API: the enabled plug-ins and the event dispatch.
 */
public class PluginManager {

	private record Handler(EventPriority priority, Listener listener, Method method) {
	}

	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

	/**
	 * Each @EventHandler method gets the events of its parameter type, lowest priority first.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null) {
				handlers.add(new Handler(handler.priority(), listener, method));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/**
	 * A listener that throws is reported, as a server logs it, and the others still run.
	 */
	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0] == event.getClass()) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(String name, JavaPlugin plugin) {
		plugins.put(name, plugin);
		plugin.onEnable();
	}

	public void disablePlugins() {
		List<JavaPlugin> enabled = new ArrayList<>(plugins.values());
		Collections.reverse(enabled);
		plugins.clear();
		enabled.forEach(JavaPlugin::onDisable);
	}
}
