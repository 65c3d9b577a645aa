// Stand-in of the Bukkit configuration API: a configuration read from and written to YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
  public static YamlConfiguration loadConfiguration(File file)
  {
    try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
      return loadConfiguration(reader);
    } catch (IOException e) {
      return new YamlConfiguration();
    }
  }

  /**
   * Malformed YAML throws out of this method, while Bukkit logs it and returns an empty
   * configuration.
   */
  public static YamlConfiguration loadConfiguration(Reader reader)
  {
    YamlConfiguration config = new YamlConfiguration();
    Map<String, Object> values = new Yaml().load(reader);
    if (values != null) {
      config.map.putAll(values);
    }
    return config;
  }

  public String saveToString()
  {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    return new Yaml(options).dump(map);
  }
}
