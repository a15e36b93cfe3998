package app.printer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: a mask, the laser line and the points readers find while
 * scanning, or the frame a code was read from ({@link #resultBitmap}) once one is.
 */
public final class ViewfinderView extends View {

    private static final int MAX_POINTS = 20;

    /** The frame a code was read from, or null while scanning. */
    public android.graphics.Bitmap resultBitmap;
    /** Size of the preview frames the points are given in, or null. */
    Point previewSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called from the decode thread. */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height) * 3 / 4;
        Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        paint.setColor(getResources().getColor(resultBitmap != null ? R2.ColorRes.result_view : R2.ColorRes.viewfinder_mask));
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }
        paint.setColor(getResources().getColor(R2.ColorRes.viewfinder_laser));
        canvas.drawRect(frame.left + 2, frame.centerY() - 1, frame.right - 2, frame.centerY() + 2, paint);
        if (previewSize != null) {
            float scaleX = width / (float) previewSize.x;
            float scaleY = height / (float) previewSize.y;
            paint.setColor(getResources().getColor(R2.ColorRes.possible_result_points));
            synchronized (possibleResultPoints) {
                for (ResultPoint point : possibleResultPoints) {
                    canvas.drawCircle(point.x * scaleX, point.y * scaleY, 6.0f, paint);
                }
            }
        }
    }
}
