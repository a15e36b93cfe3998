/*
 * Eagerly created single instance of a BaseSingleton subclass; the private constructor blocks any
 * other instance.
 */
package app.printer;

public final class SingletonFragmentBase extends BaseSingleton
{
  private static final SingletonFragmentBase instance = new SingletonFragmentBase();
  
  public static SingletonFragmentBase getInstance()
  {
    return instance;
  }
  
  private SingletonFragmentBase() {}
  
}
