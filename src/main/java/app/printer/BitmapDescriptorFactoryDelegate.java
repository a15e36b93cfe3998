/*
 * Marshals the seven BitmapDescriptor factory calls across a Binder boundary, in both directions.
 * A caller wraps an IBinder with Stub.asInterface and gets back either an in-process
 * implementation or a Proxy. Each Proxy method writes the interface token and its arguments into a
 * Parcel, sends them under a fixed transaction code, and reads a BitmapDescriptor binder back. On
 * the serving side, a concrete Stub subclass receives the same codes in onTransact, unpacks the
 * arguments, calls its own implementation and writes the result binder into the reply. Both sides
 * must agree on every code and on argument order, or calls land on the wrong method.
 */
package app.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method's BitmapDescriptor result travels back as a binder, not as copied data, and Stub
 * writes a null binder when an implementation returns null.
 */
public interface BitmapDescriptorFactoryDelegate extends IInterface
{
    /**
     * Sent as transaction code 4 with no arguments.
     */
    BitmapDescriptor defaultMarker() throws RemoteException;

    /**
     * Sent as code 5, with the hue as a single float.
     */
    BitmapDescriptor defaultMarkerWithHue(float hue) throws RemoteException;

    /**
     * Sent as code 1, with the id as an int.
     */
    BitmapDescriptor fromResource(int resourceId) throws RemoteException;

    /**
     * Sent as code 6; a null image becomes a 0 presence flag with no bitmap data after it.
     */
    BitmapDescriptor fromBitmap(Bitmap image) throws RemoteException;

    /**
     * Sent as code 2, with the name as a string.
     */
    BitmapDescriptor fromAsset(String assetName) throws RemoteException;

    /**
     * Sent as code 3, with the name as a string.
     */
    BitmapDescriptor fromFile(String fileName) throws RemoteException;

    /**
     * Sent as code 7, with the path as a string.
     */
    BitmapDescriptor fromPath(String absolutePath) throws RemoteException;

    /**
     * Base for the serving side: a subclass supplies the seven methods, and this class decodes
     * incoming transactions into calls on them.
     */
    abstract class Stub extends Binder implements BitmapDescriptorFactoryDelegate
    {
        /**
         * Returns null for a null binder. When queryLocalInterface finds an object of this
         * interface under the descriptor, that object is returned directly and calls skip
         * parceling. Otherwise the binder is wrapped in a new Proxy on every call.
         */
        public static BitmapDescriptorFactoryDelegate asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            if (iInterface != null && iInterface instanceof BitmapDescriptorFactoryDelegate)
                return (BitmapDescriptorFactoryDelegate) iInterface;
            else
                return new Proxy(binder);
        }

        /**
         * Codes 1 to 7 match the codes Proxy sends for the same methods, and only the values
         * matter, not the order of the cases. Each handled case returns true so the Binder runtime
         * treats the call as consumed.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            BitmapDescriptor bitmapDescriptor = null;
            switch (code) {
                // Codes not listed here go to Binder.onTransact.
                default:
                    return super.onTransact(code, data, reply, flags);
                // Answers a descriptor query with the same string that asInterface and
                // enforceInterface use, so all of these copies must stay identical.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    return true;
                }
                case 1: {
                    // Checks the interface token that Proxy writes first, so a parcel carrying
                    // another token is rejected before any argument is read.
                    data.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    BitmapDescriptor bitmapDescriptor1 = fromResource(data.readInt());
                    // Writes the no-error marker before the result, which matches Proxy's order of
                    // readException and then readStrongBinder.
                    reply.writeNoException();
                    // The result crosses as a strong binder, giving the caller a live reference to
                    // the descriptor object; null is written when the implementation returned
                    // null.
                    reply.writeStrongBinder(bitmapDescriptor1 != null ? bitmapDescriptor1.asBinder() : null);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    BitmapDescriptor bitmapDescriptor2 = fromFile(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(bitmapDescriptor2 != null ? bitmapDescriptor2.asBinder() : null);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    BitmapDescriptor bitmapDescriptor3 = fromAsset(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(bitmapDescriptor3 != null ? bitmapDescriptor3.asBinder() : null);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    BitmapDescriptor bitmapDescriptor4 = defaultMarker();
                    reply.writeNoException();
                    reply.writeStrongBinder(bitmapDescriptor4 != null ? bitmapDescriptor4.asBinder() : null);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    BitmapDescriptor bitmapDescriptor5 = defaultMarkerWithHue(data.readFloat());
                    reply.writeNoException();
                    reply.writeStrongBinder(bitmapDescriptor5 != null ? bitmapDescriptor5.asBinder() : null);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    Bitmap bitmap;
                    // Reads the presence flag that Proxy writes: nonzero means a parcelled Bitmap
                    // follows, and 0 means the caller passed null and no bitmap data is present.
                    if (0 != data.readInt())
                        bitmap = Bitmap.CREATOR.createFromParcel(data);
                    else
                        bitmap = null;
                    BitmapDescriptor bitmapDescriptor6 = fromBitmap(bitmap);
                    reply.writeNoException();
                    IBinder iBinder = null;
                    if (bitmapDescriptor6 != null)
                        iBinder = bitmapDescriptor6.asBinder();
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 7:
                {
                    data.enforceInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    BitmapDescriptor bitmapDescriptor7 = fromPath(data.readString());
                    reply.writeNoException();
                    // The result goes into the shared local only when it is non-null; because that
                    // local starts as null, a null result still writes a null binder, as in the
                    // other cases.
                    if (bitmapDescriptor7 != null)
                        bitmapDescriptor = bitmapDescriptor7;

                    reply.writeStrongBinder(((((bitmapDescriptor != null))) ? bitmapDescriptor.asBinder() : null));
                    return true;
                }
            }
        }

        /**
         * Client side, used when the binder is not a local object; it holds only the remote binder
         * and keeps no other state between calls.
         */
        static final class Proxy implements BitmapDescriptorFactoryDelegate
        {
            private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder()
            {
                return remote;
            }

            @Override
            public final BitmapDescriptor defaultMarker() throws RemoteException
            {
                // Both parcels come from the shared pool and go back in the finally block, so they
                // are recycled even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    // The token must come before the arguments, because the Stub's
                    // enforceInterface reads it first.
                    data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    // Flags 0 make this a synchronous two-way call: the thread blocks until the
                    // remote onTransact has filled the reply.
                    remote.transact(4, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; otherwise it
                    // consumes the no-error marker so that the binder read next lines up.
                    reply.readException();
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptor.Stub.asInterface(reply.readStrongBinder());
                    return bitmapDescriptor;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final BitmapDescriptor defaultMarkerWithHue(float hue) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    data.writeFloat(hue);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptor.Stub.asInterface(reply.readStrongBinder());
                    return bitmapDescriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final BitmapDescriptor fromResource(int resourceId) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    data.writeInt(resourceId);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptor.Stub.asInterface(reply.readStrongBinder());
                    return bitmapDescriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final BitmapDescriptor fromBitmap(Bitmap image) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    // The 1 or 0 flag lets the Stub rebuild a null argument without reading any
                    // bitmap data.
                    if (image != null)
                    {
                        data.writeInt(1);
                        image.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Code 6 is the only call whose argument is a parcelable rather than a
                    // primitive or a string.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptor.Stub.asInterface(reply.readStrongBinder());
                    return bitmapDescriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final BitmapDescriptor fromAsset(String assetName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    data.writeString(assetName);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptor.Stub.asInterface(reply.readStrongBinder());
                    return bitmapDescriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final BitmapDescriptor fromFile(String fileName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    data.writeString(fileName);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptor.Stub.asInterface(reply.readStrongBinder());
                    return bitmapDescriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final BitmapDescriptor fromPath(String absolutePath) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
                    data.writeString(absolutePath);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptor.Stub.asInterface(reply.readStrongBinder());
                    return bitmapDescriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }
}
