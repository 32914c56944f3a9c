/*
 * Runs on the service handler and removes the float window using the service's application
 * context.
 */
package net.garrevia.floatwindow;

class HideFloatWindowTask implements Runnable {

	final FloatWindowCheckTask task;
	
	HideFloatWindowTask(FloatWindowCheckTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		FloatWindowManager.hideFloatWindow(task.service.getApplicationContext());
	}

}
