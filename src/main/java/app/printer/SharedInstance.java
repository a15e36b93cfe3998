package app.printer;

public final class SharedInstance extends BaseSingleton {

    /**
     * Created when the class loads. The private constructor keeps it the only instance.
     */
    private static final SharedInstance INSTANCE = new SharedInstance();

    private SharedInstance() {
    }

    public static SharedInstance getInstance() {
        return INSTANCE;
    }
}
