/*
 * Decides per class whether values are excluded from writing, reading or both, and as an adapter
 * factory turns that decision into behaviour. create asks excludeClass about each direction and
 * returns null, supplying no adapter, when neither excludes the class. Otherwise it returns an
 * adapter that skips incoming values or writes JSON null in the excluded direction and hands the
 * other direction to an adapter obtained from the converter. excludeClass checks version
 * annotations, inner, anonymous and local classes, then the strategy list for the direction.
 */
package app.printer;

import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * Decides whether a class is skipped when it is serialized or deserialized.
 */
public final class Excluder implements AdapterFactory, Cloneable {
  public static final Excluder DEFAULT = new Excluder();

  /**
   * A version of -1 turns the Since/Until check off.
   */
  private static final double IGNORE_VERSIONS = -1.0d;

  public double version = IGNORE_VERSIONS;
  public int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
  public boolean serializeInnerClasses = true;
  public boolean requireExpose;
  public List<ExclusionStrategy> serializationStrategies = Collections.emptyList();
  public List<ExclusionStrategy> deserializationStrategies = Collections.emptyList();

  @Override protected final Object clone() {
    return copy();
  }

  private Excluder copy() {
    try {
      // Object.clone copies fields shallowly, so a copy shares the strategy lists with the
      // original; the catch cannot fire because this class is Cloneable.
      return (Excluder) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError();
    }
  }

  @Override
  public final <T> JsonTypeAdapter<T> create(final Converter converter, final TypeToken<T> typeToken) {
    final Class<? super T> rawType = typeToken.rawType;

    final boolean skipSerialize = excludeClass(rawType, true);
    final boolean skipDeserialize = excludeClass(rawType, false);

    if (!skipSerialize && !skipDeserialize) {
      return null;
    }

    return new JsonTypeAdapter<T>() {
      /** The delegate is created lazily, on first use. */
      private JsonTypeAdapter<T> delegate;

      @Override public T read(JsonReader in) throws IOException {
        if (skipDeserialize) {
          // Reads and discards the whole value, including nested arrays or objects, and yields
          // null.
          in.skipValue();
          return null;
        }
        JsonTypeAdapter<T> delegate = this.delegate;
        // Built on the first read or write that is not skipped and then cached, so a type excluded
        // in one direction looks up a delegate only if the other direction is used.
        if (delegate == null) {
          delegate = converter.getAdapter(Excluder.this, typeToken);
          this.delegate = delegate;
        }
        return delegate.read(in);
      }

      @Override public void write(JsonWriter out, T value) throws IOException {
        if (skipSerialize) {
          out.nullValue();
          return;
        }
        JsonTypeAdapter<T> delegate = this.delegate;
        if (delegate == null) {
          delegate = converter.getAdapter(Excluder.this, typeToken);
          this.delegate = delegate;
        }
        delegate.write(out, value);
      }
    };
  }

  public final boolean excludeClass(Class<?> clazz, boolean serialize) {
    if (version != IGNORE_VERSIONS) {
      Since since = clazz.getAnnotation(Since.class);
      Until until = clazz.getAnnotation(Until.class);
      // Example with version 1.5: @Since(2.0) excludes, @Until(1.5) excludes because the upper
      // bound is exclusive, and @Until(2.0) or @Since(1.0) keeps the class.
      boolean excludedBySince = since != null && since.value() > version;
      boolean excludedByUntil = until != null && until.value() <= version;
      if (excludedBySince || excludedByUntil) {
        return true;
      }
    }

    if (!serializeInnerClasses && isInnerClass(clazz)) {
      return true;
    }

    if (isAnonymousOrLocal(clazz)) {
      return true;
    }

    List<ExclusionStrategy> list = serialize
        ? serializationStrategies
        : deserializationStrategies;
    // Any single strategy reporting true excludes the class; the default empty lists exclude
    // nothing.
    for (ExclusionStrategy exclusionStrategy : list) {
      if (exclusionStrategy.excludes()) {
        return true;
      }
    }

    return false;
  }

  public static boolean isAnonymousOrLocal(Class<?> clazz) {
    // Enums are exempt because an enum constant with its own body is an anonymous class extending
    // the enum, which would otherwise be excluded.
    return !Enum.class.isAssignableFrom(clazz)
        && (clazz.isAnonymousClass() || clazz.isLocalClass());
  }

  public static boolean isInnerClass(Class<?> clazz) {
    // Non-static member classes only; static nested and top-level classes are not treated as inner
    // here.
    return clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers());
  }
}
