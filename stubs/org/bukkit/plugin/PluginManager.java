// Stand-in of the Bukkit plug-in API: the enabled plug-ins and their listeners, to which it passes events.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
  private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
  private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

  public Plugin getPlugin(String name)
  {
    return plugins.get(name);
  }

  public void enablePlugin(Plugin plugin)
  {
    plugins.put(plugin.getName(), plugin);
    if (plugin instanceof JavaPlugin) {
      ((JavaPlugin) plugin).onEnable();
    }
  }

  /**
   * Calls no onDisable, unlike Bukkit.
   */
  public void disablePlugin(Plugin plugin)
  {
    plugins.remove(plugin.getName());
    listeners.values().removeAll(Collections.singleton(plugin));
    System.out.println("[Server] Disabling " + plugin.getName());
  }

  public void registerEvents(Listener listener, Plugin plugin)
  {
    listeners.put(listener, plugin);
  }

  public void callEvent(Event event)
  {
    for (Listener listener : new ArrayList<Listener>(listeners.keySet())) {
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
