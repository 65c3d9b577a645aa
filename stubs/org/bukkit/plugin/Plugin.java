// Stand-in of the Bukkit plug-in API: a plug-in the server has loaded.
package org.bukkit.plugin;

public interface Plugin
{
  String getName();
}
