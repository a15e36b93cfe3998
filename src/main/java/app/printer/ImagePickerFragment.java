/*
 * Starts a gallery pick (onShow, request 1002) or a camera capture (onHide, request 1010), and
 * turns the returned picture into a URI plus job options for handleUri. The document and cloud
 * callbacks each open a folder-browser or sign-in module through PrintLauncher with its own
 * arguments. pictureUri is the only field: it is set before the camera starts and cleared when the
 * camera's result arrives.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The activity base that hosts the source choosers: photos from the gallery or the camera, and
 * documents from the device, a memory card or a cloud source (its folder browser, or its sign-in
 * page when no sign-in is saved). What was picked goes to {@link #handleUri}.
 */
abstract public class ImagePickerFragment extends BaseActivity implements ScreenLifecycle, DeepLinkHandler,
		DocumentSourceListener {

	/** The picture the camera writes, while it runs. */
	private Uri pictureUri;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded on each creation, before any of the picker callbacks below can run.
		CredentialStore.load(this);
	}

	@Override
	public final void onShow() {
		// Request code 1002 is matched in onActivityResult, which treats the result as a gallery
		// pick.
		final Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 1002);
	}

	@Override
	public final void onHide() {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final ContentValues values = new ContentValues();
		// A MediaStore row is created first so the camera has a target to write into. Its display
		// name is the prefix, the current milliseconds and the extension.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, AppConfig.getPhotoFilePrefix() + System.currentTimeMillis()
				+ AppConfig.getJpgExtension());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		pictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
		startActivityForResult(intent, 1010);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// On success, the camera picture goes to handleUri as an image job. Otherwise the
		// placeholder row inserted in onHide is deleted so no empty entry stays behind. pictureUri
		// is cleared either way.
		if (requestCode == 1010 && pictureUri != null) {
			if (resultCode == RESULT_OK) {
				final HashMap<String, String> jobOptions = new HashMap<>();
				jobOptions.put("key_job_source", JobSource.Image.name());
				handleUri(pictureUri, jobOptions);
			} else {
				getContentResolver().delete(pictureUri, null, null);
			}
			pictureUri = null;
		}
		// Gallery picks are handled only for content URIs; other schemes are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1002) {
				if (intent != null) {
					final Uri uri = intent.getData();
					if (uri != null) {
						final String uriScheme = uri.getScheme();
						final String uriHost = uri.getHost();
						if ("content".equals(uriScheme) == true) {
							// For the media provider, the file path is looked up in the DATA
							// column. When a path is found, the job gets a file URI and a title
							// taken from that path; otherwise the original content URI is used
							// with no title.
							if ("media".equals(uriHost) == true) {
								final String[] filePathColumn = { MediaStore.Images.Media.DATA };
								final Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null,
										null);
								String path = null;
								if (cursor != null) {
									// getColumnIndexOrThrow throws IllegalArgumentException if the
									// provider has no such column.
									final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
									if (cursor.moveToFirst()) {
										path = cursor.getString(columnIndex);
									}
									cursor.close();
								}
								final HashMap<String, String> jobOptions = new HashMap<>();
								jobOptions.put("key_job_source", JobSource.Image.name());
								if (path != null) {
									jobOptions.put("key_job_title", FileNameUtils.getFileTitle(path));
									handleUri(Uri.fromFile(new File(path)), jobOptions);
								} else {
									handleUri(uri, jobOptions);
								}
							} else {
								final HashMap<String, String> jobOptions = new HashMap<>();
								jobOptions.put("key_job_source", JobSource.Image.name());
								handleUri(uri, jobOptions);
							}
						}
					}
				}
			}
		}
		// super runs for every request code, including the two handled above.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onReady() {
		// Device storage opens at the primary external storage directory.
		openFolder(R.id.module_entry_document_local_drive_folder, Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	@Override
	public void onDone() {
		// Only the first directory returned is opened; when there is none, nothing happens.
		final Iterator<String> cards = FileNameUtils.getExternalStorageDirs().iterator();
		if (cards.hasNext()) {
			openFolder(R.id.module_entry_document_local_drive_folder, cards.next());
		}
	}

	@Override
	public void onResult(final String type) {
		// Each cloud source starts at its own root id, except that OneDrive gets the type string
		// itself as its root. Unknown types are ignored.
		if ("document_googledrive".equals(type)) {
			openFolder(R.id.module_entry_document_google_drive_folder, "root");
		} else if ("document_dropbox".equals(type)) {
			openFolder(R.id.module_entry_document_dropbox_folder, "/");
		} else if ("document_box".equals(type)) {
			openFolder(R.id.module_entry_document_box_folder, "0");
		} else if ("document_onedrive".equals(type)) {
			openFolder(R.id.module_entry_document_onedrive_folder, type);
		}
	}

	/**
	 * Opens the cloud source's sign-in page.
	 */
	@Override
	public void onError(final String type) {
		final Bundle args = new Bundle();
		// The source type is passed to the sign-in module as "arg_module_usage".
		args.putString("arg_module_usage", type);
		PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this,
				R.id.module_entry_user_authen_author_page, args);
	}

	/**
	 * A folder browser gave up on its source (switch account, or the listing failed): a cloud
	 * source is signed in to again.
	 */
	public void onValueSelected(final String source) {
		// Null sources, sources that do not start with "document_", and "document_device" are all
		// ignored.
		if (source != null && source.startsWith("document_") && !"document_device".equals(source)) {
			onError(source);
		}
	}

	private void openFolder(final int module, final String root) {
		// The root is passed as "arg_root_dir" to the module, which is launched for the current
		// pane layout.
		final Bundle args = new Bundle();
		args.putString("arg_root_dir", root);
		PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, module, args);
	}
}
