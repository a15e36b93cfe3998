/*
 * A marker JsonElement whose instances are interchangeable: equals accepts any EmptyMarker, and
 * hashCode returns the same class hash for each, so INSTANCE can stand for all of them.
 */
package app.printer;

public final class EmptyMarker extends JsonElement
{

  public static final EmptyMarker INSTANCE = new EmptyMarker();

  @Deprecated
  public EmptyMarker()
  {
  }

  @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
  @Override
  public final boolean equals(Object object)
  {
    return object == this || object instanceof EmptyMarker;
  }

  @Override
  public final int hashCode()
  {
    return EmptyMarker.class.hashCode();
  }

}
