// Stand-in of the Bukkit event API: an event the server fires to the listeners, which may cancel it.
package org.bukkit.event;

public abstract class Event
{
  private boolean cancelled;

  public boolean isCancelled()
  {
    return cancelled;
  }

  public void setCancelled(boolean cancel)
  {
    cancelled = cancel;
  }
}
