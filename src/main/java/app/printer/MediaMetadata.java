/*
 * Gson-mapped holder for a media item's width, height, duration and bitrate; Gson fills the fields
 * by reflection, and keys missing from the JSON leave them null.
 */
package app.printer;

import com.google.gson.annotations.SerializedName;

public final class MediaMetadata {
    @SerializedName(value = "width")
    public final Long width = null;
    @SerializedName(value = "height")
    public final Long height = null;
    @SerializedName(value = "duration")
    public final Long duration = null;
    @SerializedName(value = "bitrate")
    public final Long bitrate = null;
}
