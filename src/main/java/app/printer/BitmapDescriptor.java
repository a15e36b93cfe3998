package app.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A marker image made by BitmapDescriptorFactoryDelegate, passed on unread to the map that draws
 * the marker.
 */
public interface BitmapDescriptor extends IInterface {

    /**
     * Base of the images made in this process; asInterface gives the image behind a binder.
     */
    abstract class Stub extends Binder implements BitmapDescriptor {
        static final String DESCRIPTOR = "app.printer.BitmapDescriptor";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Null for a null binder; the local image for a binder of this process; otherwise a proxy
         * holding the binder.
         */
        public static BitmapDescriptor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BitmapDescriptor) {
                return (BitmapDescriptor) local;
            }
            return () -> binder;
        }
    }
}
