// Stand-in for Bukkit's BukkitScheduler: queues tasks that the stand-in server runs on its main thread.
package org.bukkit.scheduler;

import java.util.Queue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final Queue<Runnable> tasks;

	public BukkitScheduler(Queue<Runnable> tasks) {
		this.tasks = tasks;
	}

	public void runTask(JavaPlugin plugin, Runnable task) {
		tasks.add(task);
	}
}
