/*
 * Decides on each timer run whether the float window should be hidden or shown, and posts the
 * matching task to the service's handler so that the window changes on that handler's thread and
 * not on the timer thread.
 */
package net.garrevia.floatwindow;

import java.util.TimerTask;

// Periodically shows or hides the float window depending on the service state.
class FloatWindowCheckTask extends TimerTask{
	
	final FloatWindowService service;
	
	FloatWindowCheckTask(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void run() {
		
		// Hides the window when it is up and any one of the four service flags is set.
		if((FloatWindowService.isSuppressed(service) && FloatWindowManager.isShowing()) ||
				(FloatWindowService.isPaused(service) && FloatWindowManager.isShowing()) ||
				  (FloatWindowService.isBlocked(service) && FloatWindowManager.isShowing()) ||
						  (FloatWindowService.isDisabled(service) && FloatWindowManager.isShowing())
				){
			FloatWindowService.getHandler(service).post(new HideFloatWindowTask(this));
		}else{
			// Shows the window only when it is absent, no flag is set and canShow allows it.
			if(!FloatWindowService.isSuppressed(service) && !FloatWindowManager.isShowing()){
				if(!FloatWindowService.isPaused(service)){
					if(FloatWindowService.canShow(service)){
						if(!FloatWindowService.isBlocked(service) && !FloatWindowService.isDisabled(service)){
							FloatWindowService.getHandler(service).post(new ShowFloatWindowTask(this));
						}
					}
				}
			}
		}
	}

}
