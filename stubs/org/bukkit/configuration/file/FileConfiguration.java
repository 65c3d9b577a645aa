// Stand-in of the Bukkit configuration API: a configuration saved to a file, which can copy in its defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection
{
  private boolean copyDefaults;

  public FileConfiguration()
  {
    super(new LinkedHashMap<String, Object>());
  }

  public abstract String saveToString();

  /**
   * Here the defaults are written into the stored map on save. Bukkit leaves the map as it is and
   * adds the defaults in getValues, which saving uses.
   */
  public void save(File file) throws IOException
  {
    if (copyDefaults && defaults != null) {
      merge(map, defaults.getValues(false));
    }
    file.getAbsoluteFile().getParentFile().mkdirs();
    Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
  }

  @SuppressWarnings("unchecked")
  private static void merge(Map<String, Object> into, Map<String, Object> from)
  {
    for (Map.Entry<String, Object> e : from.entrySet()) {
      Object value = into.get(e.getKey());
      if (value == null) {
        into.put(e.getKey(), e.getValue());
      } else if (value instanceof Map && e.getValue() instanceof Map) {
        merge((Map<String, Object>) value, (Map<String, Object>) e.getValue());
      }
    }
  }

  public Options options()
  {
    return new Options();
  }

  public class Options
  {
    public Options copyDefaults(boolean value)
    {
      copyDefaults = value;
      return this;
    }
  }
}
