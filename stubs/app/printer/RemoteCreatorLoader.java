package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the loader of the remote maps service. Instead of loading the service it hands out
 * a plain one: map views are PlainMapView, camera moves are kept as given, marker images are the
 * app's drawable resources or bitmaps. It throws PlayServicesNotAvailableException when
 * PlayServicesUtil reports the services missing.
 */
public final class RemoteCreatorLoader {

    private RemoteCreatorLoader() {
    }

    public static RemoteCreator getCreator(Context context) throws PlayServicesNotAvailableException {
        int status = PlayServicesUtil.getAvailabilityStatus(context);
        if (status != 0) {
            throw new PlayServicesNotAvailableException(status);
        }
        return new PlainCreator(context.getApplicationContext());
    }

    /** The plain maps service. */
    static final class PlainCreator implements RemoteCreator, CameraUpdateImpl, BitmapDescriptorFactoryDelegate {
        private final Context context;

        PlainCreator(Context context) {
            this.context = context;
        }

        @Override
        public IMapViewDelegate newMapViewDelegate(ObjectWrapper context, GoogleMapOptions options) {
            return new PlainMapView((Context) ObjectWrapper.unwrap(context));
        }

        @Override
        public CameraUpdateImpl getCameraUpdateDelegate() {
            return this;
        }

        @Override
        public BitmapDescriptorFactoryDelegate getBitmapDescriptorFactoryDelegate() {
            return this;
        }

        @Override
        public CameraUpdateHandle newLatLngZoom(LatLng latLng, float zoom) {
            return new CameraMove(latLng, zoom, null, 0);
        }

        @Override
        public CameraUpdateHandle newLatLngBounds(LatLngBounds bounds, int padding) {
            return new CameraMove(null, 0, bounds, padding);
        }

        @Override
        public BitmapDescriptor fromResource(int resourceId) {
            return new Image(resourceId, null);
        }

        @Override
        public BitmapDescriptor fromBitmap(Bitmap image) {
            return new Image(0, image);
        }

        @Override
        public BitmapDescriptor defaultMarker() {
            return new Image(0, null);
        }

        @Override
        public BitmapDescriptor defaultMarkerWithHue(float hue) {
            return new Image(0, null);
        }

        @Override
        public BitmapDescriptor fromAsset(String assetName) {
            try (InputStream in = context.getAssets().open(assetName)) {
                return new Image(0, BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public BitmapDescriptor fromFile(String fileName) {
            return fromPath(context.getFileStreamPath(fileName).getPath());
        }

        @Override
        public BitmapDescriptor fromPath(String absolutePath) {
            Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
            return bitmap == null ? null : new Image(0, bitmap);
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** A camera move: a point and zoom, or bounds and padding. */
    static final class CameraMove implements CameraUpdateHandle {
        final LatLng target;
        final float zoom;
        final LatLngBounds bounds;
        final int padding;

        CameraMove(LatLng target, float zoom, LatLngBounds bounds, int padding) {
            this.target = target;
            this.zoom = zoom;
            this.bounds = bounds;
            this.padding = padding;
        }
    }

    /** A marker image: a drawable resource, a bitmap, or neither for the plain marker. */
    static final class Image extends BitmapDescriptor.Stub {
        final int resourceId;
        final Bitmap bitmap;

        Image(int resourceId, Bitmap bitmap) {
            this.resourceId = resourceId;
            this.bitmap = bitmap;
        }
    }
}
