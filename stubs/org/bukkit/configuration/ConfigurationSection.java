// Stand-in of the Bukkit configuration API: values in nested maps, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection
{
  protected final Map<String, Object> map;
  protected ConfigurationSection defaults;

  public ConfigurationSection(Map<String, Object> map)
  {
    this.map = map;
  }

  public void setDefaults(ConfigurationSection defaults)
  {
    this.defaults = defaults;
  }

  public Object get(String path)
  {
    Object value = map;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return value == null && defaults != null ? defaults.get(path) : value;
  }

  @SuppressWarnings("unchecked")
  public void set(String path, Object value)
  {
    Map<String, Object> section = map;
    String[] keys = path.split("\\.");
    for (int i = 0; i < keys.length - 1; i++) {
      if (!(section.get(keys[i]) instanceof Map)) {
        section.put(keys[i], new LinkedHashMap<String, Object>());
      }
      section = (Map<String, Object>) section.get(keys[i]);
    }
    section.put(keys[keys.length - 1], value);
  }

  public String getString(String path)
  {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path)
  {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public boolean getBoolean(String path)
  {
    return Boolean.TRUE.equals(get(path));
  }

  /**
   * Every element is kept through String.valueOf, a null as "null", while Bukkit keeps only
   * strings and primitive wrappers.
   */
  public List<String> getStringList(String path)
  {
    List<String> list = new ArrayList<String>();
    Object value = get(path);
    if (value instanceof List) {
      for (Object item : (List<?>) value) {
        list.add(String.valueOf(item));
      }
    }
    return list;
  }

  @SuppressWarnings("unchecked")
  public ConfigurationSection getConfigurationSection(String path)
  {
    Object value = get(path);
    return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
  }

  /**
   * Ignores deep and returns the live map, while Bukkit returns a new map.
   */
  public Map<String, Object> getValues(boolean deep)
  {
    return map;
  }

  public Set<String> getKeys(boolean deep)
  {
    return new LinkedHashSet<String>(map.keySet());
  }
}
