/*
 * Source list fragment for choosing where a document comes from. onCreate fills the list from one
 * of two resource array pairs, with or without a memory-card entry, depending on whether external
 * storage directories exist. onSourceSelected turns the tapped position into an entry id and
 * forwards the choice to the host through DocumentSourceListener. Cloud entries go through
 * openSource, which checks stored OAuth2 info for a type string; the device and memory-card
 * entries call onReady and onDone directly. Both onCreate and onSourceSelected create the shared
 * PrintSession singleton if it is absent, with a null token.
 */
package app.printer;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.sollavik.mobile.library.v4.source.obj.oauth2.OAuth2Info;

import java.util.HashSet;

public class DocumentSourceFragment extends SourceListFragment {
   private DocumentSourceListener delegate;

   @Override
   public final int getMode() {
      return ResourceIds.ViewIds.module_entry_document;
   }

   /**
    * Hosts must implement DocumentSourceListener, or attaching throws IllegalStateException. So delegate
    * is non-null from here on.
    */
   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      if (activity instanceof DocumentSourceListener) {
         this.delegate = (DocumentSourceListener)activity;
      } else {
         throw new IllegalStateException(activity.getString(ResourceIds.StringIds.label_error_message_activity_does_not_implemnt_delegate));
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      HashSet<String> externalStorage = FileNameUtils.getExternalStorageDirs();
      // make sure the shared session exists before a source is picked
      if (PrintSession.instance == null) {
         PrintSession.instance = new PrintSession();
         PrintSession.instance.state.token = null;
      }

      // offer the memory card entry only when external storage is present
      if (!externalStorage.isEmpty()) {
         this.populateSources(R.array.document_source_titles_with_external_sdcard, R.array.document_source_icons_with_external_sdcard);
      } else {
         this.populateSources(R.array.document_source_titles_without_external_sdcard, R.array.document_source_icons_without_external_sdcard);
      }

   }

   @Override
   public final void onSourceSelected(int which) {
      // The position indexes this id array. An index without a resource id yields the default 0.
      TypedArray ids = this.getResources().obtainTypedArray(R.array.document_source_ids_with_external_sdcard);
      if (PrintSession.instance == null) {
         PrintSession.instance = new PrintSession();
         PrintSession.instance.state.token = null;
      }

      int id = ids.getResourceId(which, 0);
      // The TypedArray is recycled right after the single lookup and is not used again.
      ids.recycle();
      if (id == ResourceIds.ViewIds.module_entry_document_google_drive) {
         this.openSource("document_googledrive");
      } else if (id == ResourceIds.ViewIds.module_entry_document_dropbox) {
         this.openSource("document_dropbox");
      } else if (id == ResourceIds.ViewIds.module_entry_document_box) {
         this.openSource("document_box");
      } else if (id == ResourceIds.ViewIds.module_entry_document_onedrive) {
         this.openSource("document_onedrive");
      } else if (id == ResourceIds.ViewIds.module_entry_document_device) {
         this.delegate.onReady();
      } else if (id == ResourceIds.ViewIds.module_entry_document_memory_card) {
         this.delegate.onDone();
      }
   }

   // hands the source to the delegate depending on whether stored OAuth2 info is usable
   private void openSource(String type) {
      // A null result and a result whose tokens are not valid both go to onError. Both callbacks
      // receive the same type string, for example "document_box".
      OAuth2Info info = OAuth2Store.load(this.getActivity(), type);
      if (info != null && info.hasValidTokens()) {
         this.delegate.onResult(type);
      } else {
         this.delegate.onError(type);
      }
   }
}
