/*
 * Runs on the service handler and adds the float window using the service's application context.
 */
package net.garrevia.floatwindow;

class ShowFloatWindowTask implements Runnable {

	final FloatWindowCheckTask task;
	
	ShowFloatWindowTask(FloatWindowCheckTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		FloatWindowManager.showFloatWindow(task.service.getApplicationContext());
	}

}
