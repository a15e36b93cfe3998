/*
 * Lazily created shared TimeSource backed by the system clocks, where the synchronized getInstance
 * hands every thread the same instance.
 */
package app.printer;

import android.os.SystemClock;

public final class SystemTimeSource implements TimeSource
{
  private static SystemTimeSource instance;
  
  public static synchronized SystemTimeSource getInstance()
  {
    if (instance == null) {
      instance = new SystemTimeSource();
    }
    return instance;
  }
  
  @Override
  public final long wallTimeMillis()
  {
    return System.currentTimeMillis();
  }
  
  @Override
  public final long elapsedMillis()
  {
    return SystemClock.elapsedRealtime();
  }
}
