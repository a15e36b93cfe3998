/*
 * Iterator base whose remove always throws UnsupportedOperationException, so subclasses implement
 * only hasNext and next.
 */
package app.printer;

import java.util.Iterator;

public abstract class NonRemovableIterator<E>
  implements Iterator<E>
{
  protected NonRemovableIterator() {}
  
  @Override
  @Deprecated
  public final void remove()
  {
    throw new UnsupportedOperationException();
  }
}
