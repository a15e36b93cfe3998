/*
 * Eagerly created singleton of BaseSingleton, reachable only through getInstance.
 */
package app.printer;

public final class SharedInstance2 extends BaseSingleton {


    private SharedInstance2() { }

    private static final SharedInstance2 instance = new SharedInstance2();

    public static SharedInstance2 getInstance() {
        return instance;
    }
}
