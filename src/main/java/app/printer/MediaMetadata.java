package app.printer;

/**
 * Each field maps to the JSON key named in its annotation and is null when not set.
 */
public final class MediaMetadata {
    @JsonField(value = "width")
    public final Long width = null;
    @JsonField(value = "height")
    public final Long height = null;
    @JsonField(value = "duration")
    public final Long duration = null;
    @JsonField(value = "bitrate")
    public final Long bitrate = null;
}
