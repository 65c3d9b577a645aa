// Stand-in of the Bukkit event API: a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener
{
}
