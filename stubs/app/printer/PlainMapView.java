/*
 * Stands in for the library's map view with one Android view that draws the markers and the info
 * window itself. Camera moves and marker changes take effect at once, and only the camera change
 * report is posted.
 */
package app.printer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for the remote maps service's map view and map: a plain map area (one flat colour, no
 * tiles, nothing fetched) that keeps the markers and the camera it is given. Markers are placed
 * by a flat projection around the camera target (256 pixels for 360 degrees at zoom 0, doubling
 * per zoom level). Tapping a marker reports it and, unless the listener handles it, opens its info
 * window (title and snippet); tapping the info window or the map reports that; dragging pans the
 * camera. Camera changes are reported once per batch of moves, after the moves, as a map does.
 */
final class PlainMapView extends FrameLayout implements IMapViewDelegate, IGoogleMapDelegate, IUiSettingsDelegate {
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    /** Bounds still to fit once the view has a size. */
    private LatLngBounds fitBounds;
    private int fitPadding;

    private final TextView infoWindow;
    private PlainMarker infoMarker;
    private CameraChangeStub cameraListener;
    private MapClickStub mapClickListener;
    private MarkerClickStub markerClickListener;
    private MarkerInfoStub infoListener;
    private boolean changePending;
    private float lastX;
    private float lastY;
    private boolean dragged;

    PlainMapView(Context context) {
        super(context);
        setBackgroundColor(0xFFDDE8D0);
        infoWindow = new TextView(context);
        infoWindow.setBackgroundColor(Color.WHITE);
        infoWindow.setTextColor(Color.BLACK);
        infoWindow.setPadding(12, 8, 12, 8);
        infoWindow.setVisibility(GONE);
        infoWindow.setOnClickListener(v -> {
            if (infoListener != null && infoMarker != null) {
                infoListener.onMarkerInfoClick(infoMarker);
            }
        });
        addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    // ---- IMapViewDelegate

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public ObjectWrapper getView() {
        return ObjectWrapper.wrap(this);
    }

    @Override
    public void getMapAsync(MapsCallbacks.Stub callback) {
        callback.onMapReady(this);
    }

    // ---- IGoogleMapDelegate

    @Override
    public MarkerHandle addMarker(MarkerOptions options) {
        PlainMarker marker = new PlainMarker(options);
        addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        infoWindow.bringToFront();
        return marker;
    }

    @Override
    public void clear() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof PlainMarker) {
                removeViewAt(i);
            }
        }
        showInfo(null);
    }

    @Override
    public IUiSettingsDelegate getUiSettings() {
        return this;
    }

    @Override
    public void moveCamera(CameraUpdateHandle update) {
        RemoteCreatorLoader.CameraMove move = (RemoteCreatorLoader.CameraMove) update;
        if (move.bounds != null) {
            LatLngBounds b = move.bounds;
            target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
            // A bounds update waits for the next layout to pick a zoom, whereas the library's
            // bounds-with-padding update throws IllegalStateException if the map has not been laid
            // out yet.
            fitBounds = b;
            fitPadding = move.padding;
        } else {
            target = move.target;
            zoom = move.zoom;
            fitBounds = null;
        }
        cameraMoved();
    }

    @Override
    public void animateCamera(CameraUpdateHandle update) {
        // Jumps straight to the new camera, unlike the library's animateCamera, which moves there
        // over time.
        moveCamera(update);
    }

    @Override
    public void setOnCameraChangeListener(CameraChangeStub listener) {
        cameraListener = listener;
    }

    @Override
    public void setOnMapClickListener(MapClickStub listener) {
        mapClickListener = listener;
    }

    @Override
    public void setOnMarkerClickListener(MarkerClickStub listener) {
        markerClickListener = listener;
    }

    @Override
    public void setOnInfoWindowClickListener(MarkerInfoStub listener) {
        infoListener = listener;
    }

    // ---- IUiSettingsDelegate: the plain map draws no controls

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
    }

    // ---- the plain map

    private void cameraMoved() {
        requestLayout();
        if (!changePending) {
            changePending = true;
            post(() -> {
                changePending = false;
                if (cameraListener != null) {
                    cameraListener.onCameraChange(new CameraPosition(target));
                }
            });
        }
    }

    /** Pixels per degree at the current zoom. */
    private double scale() {
        return 256 * Math.pow(2, zoom) / 360;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        if (fitBounds != null && w > 2 * fitPadding && h > 2 * fitPadding) {
            double dLat = fitBounds.northeast.latitude - fitBounds.southwest.latitude;
            double dLng = fitBounds.northeast.longitude - fitBounds.southwest.longitude;
            double fit = Math.min((w - 2 * fitPadding) / Math.max(dLng, 1e-6), (h - 2 * fitPadding) / Math.max(dLat, 1e-6));
            zoom = (float) Math.max(0, Math.min(21, Math.log(fit * 360 / 256) / Math.log(2)));
            fitBounds = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PlainMarker) {
                LatLng p = ((PlainMarker) child).position;
                int x = (int) (w / 2 + (p.longitude - target.longitude) * scale());
                // Latitude maps linearly to y here, whereas the library's map uses the Web
                // Mercator projection, so markers far from the target sit at other heights than on
                // a real map.
                int y = (int) (h / 2 - (p.latitude - target.latitude) * scale());
                int cw = child.getMeasuredWidth();
                child.layout(x - cw / 2, y - child.getMeasuredHeight(), x + cw - cw / 2, y);
            }
        }
        if (infoMarker != null) {
            int cw = infoWindow.getMeasuredWidth();
            int x = (infoMarker.getLeft() + infoMarker.getRight()) / 2 - cw / 2;
            int y = infoMarker.getTop() - infoWindow.getMeasuredHeight();
            infoWindow.layout(x, y, x + cw, y + infoWindow.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragged && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                dragged = true;
                lastX = event.getX();
                lastY = event.getY();
                target = new LatLng(target.latitude + dy / scale(), target.longitude - dx / scale());
                cameraMoved();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A tap on the map away from the markers: closes the info window and reports the point. */
    @Override
    public boolean performClick() {
        super.performClick();
        showInfo(null);
        if (mapClickListener != null) {
            double x = lastX - getWidth() / 2.0;
            double y = getHeight() / 2.0 - lastY;
            mapClickListener.onMapClick(new LatLng(target.latitude + y / scale(), target.longitude + x / scale()));
        }
        return true;
    }

    private void showInfo(PlainMarker marker) {
        infoMarker = marker != null && marker.title != null ? marker : null;
        if (infoMarker == null) {
            infoWindow.setVisibility(GONE);
            return;
        }
        String snippet = infoMarker.snippet;
        infoWindow.setText(snippet == null || snippet.isEmpty() ? infoMarker.title : infoMarker.title + "\n" + snippet);
        infoWindow.setVisibility(VISIBLE);
        infoWindow.bringToFront();
    }

    /** One marker: its icon at its position. */
    final class PlainMarker extends ImageView implements MarkerHandle {
        final LatLng position;
        String title;
        String snippet;

        PlainMarker(MarkerOptions options) {
            super(PlainMapView.this.getContext());
            position = options.position;
            title = options.title;
            snippet = options.snippet;
            RemoteCreatorLoader.Image image = options.icon == null ? null : (RemoteCreatorLoader.Image) options.icon.remoteObject;
            if (image != null && image.resourceId != 0) {
                setImageResource(image.resourceId);
            } else if (image != null && image.bitmap != null) {
                setImageBitmap(image.bitmap);
            } else {
                ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                dot.getPaint().setColor(0xFFD03030);
                dot.setIntrinsicWidth(24);
                dot.setIntrinsicHeight(24);
                setImageDrawable(dot);
            }
            setContentDescription(title);
            setOnClickListener(v -> {
                boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(this);
                // When the listener does not handle the click, the library's default also moves
                // the camera to the marker; here only the info window opens.
                if (!handled) {
                    showInfo(this);
                }
            });
        }

        @Override
        public void remove() {
            PlainMapView.this.removeView(this);
            if (infoMarker == this) {
                showInfo(null);
            }
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
            setContentDescription(title);
            if (infoMarker == this) {
                showInfo(this);
            }
        }

        @Override
        public void setSnippet(String snippet) {
            this.snippet = snippet;
            if (infoMarker == this) {
                showInfo(this);
            }
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public boolean isSameAs(MarkerHandle other) {
            return other == this;
        }

        @Override
        public int getHashCode() {
            return System.identityHashCode(this);
        }
    }
}
