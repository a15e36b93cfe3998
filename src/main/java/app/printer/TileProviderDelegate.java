/*
 * Binder interface for fetching a map Tile for three ints across processes. Stub handles
 * transaction 1 by reading the ints, calling the subclass's getTile, and writing a presence flag
 * followed by the tile. Proxy does the reverse on the caller side. asInterface returns the local
 * object when the binder is in this process and otherwise wraps it in a Proxy. Both sides use the
 * same descriptor string, which enforceInterface checks on each call.
 */
package app.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public interface TileProviderDelegate extends IInterface {

  Tile getTile(int arg1, int arg2, int arg3) throws RemoteException;

  abstract static class Stub extends Binder implements TileProviderDelegate {

    public Stub() {
      attachInterface(this, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    public static TileProviderDelegate asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface localInterface
      = binder.queryLocalInterface(
          "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      if ((localInterface != null) && ((localInterface instanceof TileProviderDelegate))) {
        return (TileProviderDelegate) localInterface;
      }
      return new TileProviderDelegate.Stub.Proxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
      case 1:
        data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        Tile localTile
        = getTile(data.readInt(), data.readInt(), data.readInt());
        reply.writeNoException();
        // A leading 1 or 0 says whether a tile follows, which lets a null result cross the binder.
        if (localTile != null) {
          reply.writeInt(1);
          localTile.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 1598968902:
        reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    static final class Proxy implements TileProviderDelegate {

      private IBinder remote;

      Proxy(IBinder paramIBinder) {
        this.remote = paramIBinder;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final Tile getTile(int x, int y, int zoom) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Tile localTile = null;
        try {
          _data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
          _data.writeInt(x);
          _data.writeInt(y);
          _data.writeInt(zoom);
          this.remote.transact(1, _data, _reply, 0);
          // Rethrows any exception sent from the remote side before the result is read.
          _reply.readException();
          // Mirrors the Stub's flag: 0 means a null tile, and the reply holds nothing more.
          if (0 != _reply.readInt()) {
            localTile = Tile.CREATOR.readFromParcel(_reply);
          }
        } finally {
          // Both parcels go back to the pool even when the transaction or the read throws.
          _reply.recycle();
          _data.recycle();
        }
        return localTile;
      }
    }
  }
}
