/*
 * Narrows the camera's focus and metering areas to one square in the middle of the frame. Each
 * method acts only when the parameters report support for at least one area of that kind. Both
 * edit the passed Camera.Parameters in place, so the caller must still apply those parameters to
 * the camera for the change to take effect.
 */
package app.printer;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@TargetApi(14)
public final class CameraAreaUtils {

    private CameraAreaUtils() {
    }

    private static final String TAG = CameraAreaUtils.class.getSimpleName();

    public static void focusOnCenter(Camera.Parameters parameters) {
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Camera area coordinates run from -1000 to 1000 on each axis across the field of
            // view, so -400..400 covers the central 40% of both width and height. A weight of 1 is
            // the lowest allowed.
            Camera.Area region = new Camera.Area(new Rect(-400, -400, 400, 400), 1);
            areasToString(parameters.getFocusAreas());
            List<Camera.Area> parameterList = Collections.singletonList(region);
            areasToString(parameterList);
            parameters.setFocusAreas(parameterList);
        }
    }

    public static void meterOnCenter(Camera.Parameters parameters) {
        if (parameters.getMaxNumMeteringAreas() > 0) {
            new StringBuilder("Old metering areas: ").append(parameters.getMeteringAreas());
            // The same central square and weight as the focus area, so focus and exposure are
            // judged on one region.
            Camera.Area region = new Camera.Area(new Rect(-400, -400, 400, 400), 1);
            areasToString(Collections.singletonList(region));
            List<Camera.Area> parameterList = Collections.singletonList(region);
            parameters.setMeteringAreas(parameterList);
        }
    }

    private static String areasToString(List list) {
        if (list == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            Camera.Area area = (Camera.Area) iter.next();
            buffer.append(area.rect).append(':').append(area.weight).append(' ');
        }

        return buffer.toString();
    }
}
