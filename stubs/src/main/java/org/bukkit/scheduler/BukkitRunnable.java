// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTask(final Plugin plugin) {
		return runTaskLater(plugin, 0);
	}
	
	public BukkitTask runTaskLater(final Plugin plugin, final long delay) {
		return Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}
}
