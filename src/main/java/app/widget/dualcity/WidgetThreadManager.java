/*
 * Holds one process-wide two-thread WidgetExecutor, created when the class loads, and passes tasks
 * to it through a lazily created singleton.
 */
package app.widget.dualcity;

import java.util.concurrent.ScheduledExecutorService;

public class WidgetThreadManager {

    public static WidgetThreadManager instance = null ;
    public static ScheduledExecutorService executor = null;

    /**
     * Synchronized, so threads racing on the first call still get a single instance.
     */
    public synchronized static WidgetThreadManager getInstance(){
        if(instance == null){
            instance = new WidgetThreadManager();
        }
        return instance;
    }

    static{
        executor = new WidgetExecutor(2);
    }

    public String submitTask(Runnable command){

        executor.execute(command);
        // The string is the same whatever happens to the task, so it says nothing about the task's
        // outcome.
        return "success";
    }
}
