/*
 * QR-only scanning fragment built on BaseScanFragment. sendDecodeRequest creates a CaptureHandler
 * limited to QR_CODE on first use. onDecoded beeps, marks the found points on the frame, shows the
 * frame in the viewfinder and packs the result into an Intent. handleScanIntent passes the scanned
 * text to a PrinterSelectionListener host. The handler is the state these steps share: onPause
 * shuts down its decode thread and nulls it, so the next request builds a new one. Result intents
 * return through that handler after a delay rather than directly.
 */
package app.printer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

public class QrCodeScanScreen extends BaseScanFragment implements ResultCallback {
   private CaptureHandler decodeHandler;
   /**
    * A stored result that sendDecodeRequest posts as decode_succeeded and then clears.
    */
   private ScanResult pendingResult;
   private ScanResult lastResult;

   @Override
   public final int getMode() {
      return R2.IdRes.module_entry_qr_code_scan;
   }

   @Override
   protected final void onStartPreview() {
      if (this.timer != null) {
         this.timer.start();
      }

   }

   @Override
   protected final void sendDecodeRequest() {
      // The handler is built lazily, so after onPause nulls it, the next request creates a new
      // one.
      if (this.decodeHandler == null) {
         ArrayList<BarcodeFormat> acceptable = new ArrayList();
         acceptable.add(BarcodeFormat.QR_CODE);
         this.decodeHandler = new CaptureHandler(this, acceptable, this.cameraController);
      }

      if (this.decodeHandler != null && this.pendingResult != null) {
         Message message = Message.obtain(this.decodeHandler, R2.IdRes.decode_succeeded, this.pendingResult);
         this.decodeHandler.sendMessage(message);
      }

      // Cleared every time, so a stored result is delivered at most once.
      this.pendingResult = null;
   }

   @Override
   public void onPause() {
      if (this.decodeHandler != null) {
         CaptureHandler decodeHandler = this.decodeHandler;
         // Shutdown order: set the state to FAILED and stop the status reporter, send quit to the
         // decode thread, wait up to 500 ms for it to end, then remove queued success and failure
         // messages so none is handled after the pause.
         decodeHandler.state = CaptureHandler.DecodeState.FAILED;
         decodeHandler.statusReporter.stop();

         Message.obtain(decodeHandler.decodeThread.getHandler(), R2.IdRes.quit).sendToTarget();

         try {
            decodeHandler.decodeThread.join(500L);
         } catch (InterruptedException ignored) {
         }

         decodeHandler.removeMessages(R2.IdRes.decode_succeeded);
         decodeHandler.removeMessages(R2.IdRes.decode_failed);
         this.decodeHandler = null;
      }

      super.onPause();
   }

   @Override
   public final CameraController getCameraManager() {
      return this.cameraController;
   }

   @Override
   public final CaptureHandler getDecodeHandler() {
      return this.decodeHandler;
   }

   @Override
   public final void onDecoded(ScanResult rawResult, Bitmap barcode, float scaleFactor) {
      this.handler.removeMessages(4099);
      if (this.beepPlayer != null) {
         this.beepPlayer.start();
      }
      this.lastResult = rawResult;
      // Without a bitmap, only the beep and the result intent happen; nothing is drawn.
      if (barcode != null) {
         if (this.timer != null) {
            this.timer.start();
         }

         // mark the detected result points on the captured frame
         ResultPoint[] points = rawResult.resultPoints;
         if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(this.getResources().getColor(R2.ColorRes.result_points));
            if (points.length == 2) {
               paint.setStrokeWidth(4.0F);
               drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4 && (rawResult.format == BarcodeFormat.UPC_A || rawResult.format == BarcodeFormat.EAN_13)) {
               drawLine(canvas, paint, points[0], points[1], scaleFactor);
               drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
               paint.setStrokeWidth(10.0F);
               for (ResultPoint point : points) {
                  if (point != null) {
                     canvas.drawPoint(point.x * scaleFactor, point.y * scaleFactor, paint);
                  }
               }
            }
         }

         int rotation = super.getRotation();
         Bitmap bitmap;
         // A nonzero rotation shows a rotated, filtered copy in the viewfinder. With rotation 0,
         // the marked frame itself is shown.
         if (rotation != 0) {
            Matrix mat = new Matrix();
            mat.postRotate(rotation);
            bitmap = Bitmap.createBitmap(barcode, 0, 0, barcode.getWidth(), barcode.getHeight(), mat, true);
            if (this.viewfinder != null) {
               this.viewfinder.resultBitmap = bitmap;
               this.viewfinder.invalidate();
            }
         } else if (this.viewfinder != null) {
            this.viewfinder.resultBitmap = barcode;
            this.viewfinder.invalidate();
         }
      }

      this.sendResultIntent(rawResult);
   }

   @Override
   public final void handleScanIntent(Intent scanResultIntent) {
      Activity activity = this.getActivity();
      if (activity instanceof PrinterSelectionListener) {
         PrinterSelectionListener listener = (PrinterSelectionListener)activity;
         // The SCAN_RESULT extra is handed over only when the host is a PrinterSelectionListener.
         listener.handleInput(scanResultIntent.getStringExtra("SCAN_RESULT"));
      }

      if (scanResultIntent != null) {
         String contents = scanResultIntent.getStringExtra("SCAN_RESULT");
         String formatName = scanResultIntent.getStringExtra("SCAN_RESULT_FORMAT");
      }

   }

   private void sendResultIntent(ScanResult rawResult) {
      Intent intent = new Intent();
      // SCAN_RESULT is the result's toString and SCAN_RESULT_FORMAT is the format name. Raw bytes
      // are added only when the array is non-empty.
      intent.putExtra("SCAN_RESULT", rawResult.toString());
      intent.putExtra("SCAN_RESULT_FORMAT", rawResult.format.toString());
      byte[] rawBytes = rawResult.rawBytes;
      if (rawBytes != null && rawBytes.length > 0) {
         intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
      }

      // Each metadata entry is added only when present. Byte segments get numbered keys, so two
      // segments become SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
      Map<ResultMetadataType,Object> metadata = rawResult.metadata;
      if (metadata != null) {
         if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
            intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
         }

         // ORIENTATION must hold a Number and ERROR_CORRECTION_LEVEL a String, or these casts
         // throw ClassCastException.
         Number orientation = (Number)metadata.get(ResultMetadataType.ORIENTATION);
         if (orientation != null) {
            intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
         }

         String ecLevel = (String)metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
         if (ecLevel != null) {
            intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
         }

         Iterable<byte[]> byteSegments = (Iterable)metadata.get(ResultMetadataType.BYTE_SEGMENTS);
         if (byteSegments != null) {
            int i = 0;

            for (byte[] byteSegment : byteSegments) {
               intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment);
               i++;
            }
         }
      }

      // The intent goes out as a return_scan_result message on the decode handler 1500 ms later.
      // If onPause has already nulled the handler, the result is dropped.
      int delayMS = 1500;
      if (this.getDecodeHandler() != null) {
         Message message = Message.obtain(this.getDecodeHandler(), R2.IdRes.return_scan_result, intent);
         if (delayMS > 0L) {
            this.getDecodeHandler().sendMessageDelayed(message, delayMS);
         } else {
            this.getDecodeHandler().sendMessage(message);
         }
      }

   }

   @Override
   public final ViewfinderView getViewfinder() {
      return super.getViewfinder();
   }

   @Override
   public final void restartScanner() {
      super.restartScanner();
   }
}
