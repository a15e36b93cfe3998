package app.printer;

/**
 * System event observer to allow components to start and stop on this events.
 * 
 */
public interface Lifecycle {

    /**
     * Called to start a component. stop() is its counterpart.
     */
    void start();
    void stop();
    
}
