/*
 * Fragment that reads NFC tags in reader mode and shows each NDEF record as text in a plain
 * TextView. onResume switches the activity from foreground dispatch to reader mode with this
 * fragment as the callback, and onStop turns reader mode off. For each tag, onTagDiscovered
 * connects through the Ndef technology and posts one Runnable per record. Each Runnable appends a
 * line to the output and hands the record's URI to a PrinterSelectionListener host. Failures while
 * connecting, reading or closing are printed, and processing goes on.
 */
package app.printer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

@TargetApi(VERSION_CODES.KITKAT)
public class NfcCodeScanScreen extends AnalyticsFragment implements NfcAdapter.ReaderCallback {
   private TextView output;

   @Override
   public final int getMode() {
      return R2.IdRes.module_entry_nfc_code_scan;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The TextView built in code is the whole layout, so the appended record lines are all the
      // screen shows.
      this.output = new TextView(this.getActivity());
      return this.output;
   }

   @Override
   public void onResume() {
      super.onResume();
      Activity activity = this.getActivity();
      NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
      // Devices without NFC get a null adapter; reader mode is then never registered and the
      // screen stays blank.
      if (nfcAdapter == null) {
         return;
      }
      nfcAdapter.disableForegroundDispatch(activity);
      Bundle options = new Bundle();
      // Flag value 1 is the platform's NfcAdapter.FLAG_READER_NFC_A, so only NFC-A tags are
      // polled, with no extras.
      nfcAdapter.enableReaderMode(activity, this, 1, null);
   }

   @Override
   public void onStop() {
      super.onStop();
      Activity activity = this.getActivity();
      NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
      if (nfcAdapter == null) {
         return;
      }
      // This undoes onResume's registration; when there is no adapter, there is nothing to undo.
      nfcAdapter.disableReaderMode(activity);
   }

   @Override
   public void onTagDiscovered(Tag tag) {
      boolean supported = false;
      String[] techList = tag.getTechList();

      // Only tags whose tech list names the Ndef class are read in this first pass.
      for(String aClass : techList) {
         if (android.nfc.tech.Ndef.class.getName().equals(aClass)) {
            supported = true;
            break;
         }
      }

      NdefMessage message;
      if (supported) {
         Ndef ndef = Ndef.get(tag);
         if (ndef != null) {
            try {
               // A connect failure is only printed. The read below still runs, and its IOException
               // or IllegalStateException is caught there.
               ndef.connect();
            } catch (IOException exception) {
               exception.printStackTrace();
            }

            try {
               message = ndef.getNdefMessage();
               NdefRecord[] records;
               // A tag with no message, null records or zero records posts nothing.
               if (message != null && (records = message.getRecords()) != null && records.length > 0) {
                  NdefRecord[] ndefRecords = records;
                  int count = records.length;

                  for(int index = 0; index < count; ++index) {
                     NdefRecord record = ndefRecords[index];
                     String mimeType = record.toMimeType();
                     Uri mime = record.toUri();
                     byte[] payload = record.getPayload();
                     record.getType();
                     StringBuilder builder = (new StringBuilder()).append("NDEF :: getNdefRecord() returns, mimetype =  ").append(mimeType);
                     builder.append(", uri = ");
                     builder.append(mime);
                     // The payload is decoded as UTF-8 for display only; the text and mime locals
                     // are captured by the posted Runnable.
                     String text = "\n NDEF :: getNdefRecord() returns, mimetype =  " + mimeType + ", uri = " + mime + ", payload = " + new String(record.getPayload(), "utf-8");
                     // One Runnable is posted per record; each record holding a URI hands it to
                     // the listener.
                     this.output.post(new Runnable() {
                        @Override
                        public final void run() {
                           output.append(text);
                           Activity hostActivity = NfcCodeScanScreen.this.getActivity();
                           // Records without a URI still show in the output but are not forwarded.
                           // The host check runs when the Runnable executes, so a fragment that
                           // has been detached by then forwards nothing.
                           if (hostActivity instanceof PrinterSelectionListener && mime != null) {
                              PrinterSelectionListener listener = (PrinterSelectionListener)hostActivity;
                              listener.handleInput(mime.toString());
                           }

                        }
                     });
                  }
               }
            } catch (IOException exception) {
               exception.printStackTrace();
            } catch (FormatException exception) {
               exception.printStackTrace();
            } catch (IllegalStateException exception) {
               exception.printStackTrace();
            }

            try {
               // Close runs after every read attempt, whether the read succeeded or threw.
               ndef.close();
            } catch (IOException exception) {
               exception.printStackTrace();
            }
         }
      }

      supported = false;
      String[] techList1 = tag.getTechList();
      int count = techList1.length;

      for(int index = 0; index < count; ++index) {
         String clas = techList1[index];
         if (MifareUltralight.class.getName().equals(clas)) {
            supported = true;
            break;
         }
      }

      if (supported) {
         // Ndef.get returns null for a tag without NDEF support, and this branch then does
         // nothing.
         Ndef ndef = Ndef.get(tag);
         if (ndef != null) {
            try {
               ndef.connect();
            } catch (IOException exception) {
               exception.printStackTrace();
            }

            try {
               message = ndef.getNdefMessage();
            } catch (IOException exception) {
               exception.printStackTrace();
            } catch (FormatException exception) {
               exception.printStackTrace();
            } catch (IllegalStateException exception) {
               exception.printStackTrace();
            }

            try {
               ndef.close();
            } catch (IOException exception) {
               exception.printStackTrace();
            }
         }
      }

      tag.getTechList();
   }
}
