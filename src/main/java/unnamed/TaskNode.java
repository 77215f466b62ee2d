/*
 * Holds a task's payload, a volatile result and state readable across threads, and a link to the
 * next task.
 */
package unnamed;

import net.runelite.rs.api.RSTask;

public class TaskNode implements RSTask {
	

	Object payload;
	public volatile Object result;
	public volatile int state = 0;
	int depth;

	public int priority;

	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_SUSPENDED = 2;


	TaskNode next;
	TaskNode() {
	}
}
