/* Stand-in for the Paper API (not the real one): a scheduled task. */
package org.bukkit.scheduler;

public interface BukkitTask {
}
