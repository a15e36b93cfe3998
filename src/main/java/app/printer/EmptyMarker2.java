package app.printer;

public interface EmptyMarker2 { // empty marker (just a marker)
}
