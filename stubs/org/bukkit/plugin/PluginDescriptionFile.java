// Stand-in of the Bukkit plug-in API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
  private final Map<String, Object> yaml;

  public PluginDescriptionFile(InputStream stream)
  {
    yaml = new Yaml().load(stream);
  }

  public String getName()
  {
    return (String) yaml.get("name");
  }

  public String getMain()
  {
    return (String) yaml.get("main");
  }

  @SuppressWarnings("unchecked")
  public Map<String, Map<String, Object>> getCommands()
  {
    return (Map<String, Map<String, Object>>) yaml.get("commands");
  }
}
