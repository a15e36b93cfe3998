package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.common.BitMatrix;
import com.ricohusa.hotspotprinting.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.Arrays;

/**
 * The scan screens as the program opens them: a QR code in the camera's preview and an NFC tag
 * reach the host's printer-link handling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScanScreensTest.TagConnection.class, ScanScreensTest.NdefTag.class})
public class ScanScreensTest {

    /** Robolectric has no tag to talk to: a tag connects and closes as a present one does. */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class TagConnection {
        @Implementation
        protected void connect() { }

        @Implementation
        protected void close() { }
    }

    /** An NDEF tag reads as the message it was discovered with. */
    @Implements(Ndef.class)
    public static class NdefTag extends TagConnection {
        @RealObject
        private Ndef ndef;

        @Implementation
        protected NdefMessage getNdefMessage() {
            return ndef.getCachedNdefMessage();
        }
    }

    static final String LINK = "pon://?pid=300&surl=https://127.0.0.1:1/cps";

    /** A preview frame (NV21: luminance rows, then grey chroma) with the code drawn in its middle. */
    static byte[] frame(BitMatrix code, int scale, int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        int left = (width - code.getWidth() * scale) / 2;
        int top = (height - code.getHeight() * scale) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = (x - left) / scale;
                int cy = (y - top) / scale;
                boolean dark = x >= left && y >= top && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void qrCodeInThePreviewOpensThePrintersTriage() throws Exception {
        // the beep is a sound Robolectric's player can play
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity home = AppSteps.start();
        AppSteps.open(home, R.id.module_printer_scan_barcode);
        QrCodeScanScreen scan = (QrCodeScanScreen) AppSteps.screen(home);
        // the preview surface comes up
        SurfaceView preview = (SurfaceView) scan.getView().findViewById(R.id.activity_qrcode_scan_preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = scan.getCameraManager().camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        MediaPlayer beep = scan.beepPlayer;
        shadowOf(camera).invokePreviewCallback(frame(BarcodeReadersTest.qr(LINK, false), 4, size.width, size.height));
        // the code read: the viewfinder shows its frame and the beep sounds
        AppSteps.await(() -> scan.viewfinder.resultBitmap != null);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
        // then the host takes the link and the camera is let go
        AppSteps.await(() -> AppSteps.screen(home) instanceof PrinterTriageScreen);
        assertEquals("300", AppSteps.screen(home).getArguments().getString("arg_printer_id"));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void nfcTagWithAPrinterLinkOpensThePrintersTriage() throws Exception {
        MainNavigationEntry picker = openNfcReader();
        Bundle extras = new Bundle();
        extras.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(NdefRecord.createUri(LINK)));
        Tag tag = Tag.createMockTag(new byte[] {1}, new int[] {TagTechnology.NDEF}, new Bundle[] {extras}, 0);
        shadowOf(NfcAdapter.getDefaultAdapter(picker)).dispatchTagDiscovered(tag);
        AppSteps.idle();
        assertTrue(AppSteps.screen(picker) instanceof PrinterTriageScreen);
        assertEquals("300", AppSteps.screen(picker).getArguments().getString("arg_printer_id"));
    }

    @Test
    public void blankNfcTagLeavesTheReaderOpen() throws Exception {
        MainNavigationEntry picker = openNfcReader();
        // an NDEF tag with no message written on it
        Tag tag = Tag.createMockTag(new byte[] {1}, new int[] {TagTechnology.NDEF}, new Bundle[] {new Bundle()}, 0);
        shadowOf(NfcAdapter.getDefaultAdapter(picker)).dispatchTagDiscovered(tag);
        AppSteps.idle();
        assertTrue(AppSteps.screen(picker) instanceof NfcCodeScanScreen);
    }

    /** Opens the NFC reader from the printer picker's saved-printer list. */
    private static MainNavigationEntry openNfcReader() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        MainNavigationEntry picker = AppSteps.start(MainNavigationEntry.class, new Intent());
        shadowOf(picker).clickMenuItem(R.id.action_nfc_code_search);
        AppSteps.idle();
        assertTrue(AppSteps.screen(picker) instanceof NfcCodeScanScreen);
        return picker;
    }
}
