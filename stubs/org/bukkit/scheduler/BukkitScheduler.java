// Stand-in of the Bukkit scheduler: runs delayed and repeating tasks as the server ticks, 20 ticks a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler
{
  private final List<long[]> times = new ArrayList<long[]>();
  private final List<Runnable> tasks = new ArrayList<Runnable>();
  private long tick;

  public void runTaskLater(Plugin plugin, Runnable task, long delay)
  {
    scheduleSyncRepeatingTask(plugin, task, delay, 0);
  }

  /**
   * Returns no task id or task, unlike Bukkit, so tasks here cannot be cancelled.
   */
  public void scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period)
  {
    times.add(new long[] { tick + delay, period });
    tasks.add(task);
  }

  public void tick()
  {
    tick++;
    for (int i = 0; i < tasks.size(); i++) {
      long[] time = times.get(i);
      if (time[0] <= tick) {
        Runnable task = tasks.get(i);
        if (time[1] > 0) {
          time[0] += time[1];
        } else {
          times.remove(i);
          tasks.remove(i--);
        }
        try {
          task.run();
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
