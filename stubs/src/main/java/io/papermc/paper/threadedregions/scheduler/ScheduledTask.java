/* Stand-in for the Paper API (not the real one): a task of the async scheduler. */
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
}
