package app.printer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;

abstract public class ImagePickerFragment extends BaseActivity implements ImageSourceListener {

	@Override
	public final void onShow() {
		final Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 1002);
	}

	@Override
	public final void onHide() {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 1010);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1002) {
				if (intent != null) {
					final Uri uri = intent.getData();
					if (uri != null) {
						final String uriScheme = uri.getScheme();
						final String uriHost = uri.getHost();
						if ("content".equals(uriScheme) == true) {
							if ("media".equals(uriHost) == true) {
								final String[] filePathColumn = { MediaStore.Images.Media.DATA };
								final Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null,
										null);
								String path = null;
								if (cursor != null) {
									final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
									cursor.moveToFirst();
									path = cursor.getString(columnIndex);
									cursor.close();
								}
								final HashMap<String, String> jobOptions = new HashMap<>();
								jobOptions.put("key_job_source", JobSource.Image.name());
								jobOptions.put("key_job_title", FileNameUtils.getFileTitle(path));
								startJob(Uri.fromFile(new File(path)), jobOptions);
							} else {
								final HashMap<String, String> jobOptions = new HashMap<>();
								jobOptions.put("key_job_source", JobSource.Image.name());
								startJob(uri, jobOptions);
							}
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
