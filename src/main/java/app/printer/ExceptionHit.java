/*
 * Holds an exception report's description and fatal flag, merges set fields onto another
 * ExceptionHit and renders them as a debug string.
 */
package app.printer;

import android.text.TextUtils;

import java.util.HashMap;

public final class ExceptionHit extends DebugStringBase {
	public String description;
	public boolean fatal;
	
	@Override
	public final void merge(DebugStringBase dsb) {
		ExceptionHit copy = (ExceptionHit) dsb;
		if (!TextUtils.isEmpty(description)) {
			copy.description = description;
		}
		// Only true is copied, so a merge can set fatal on the target but never clear it.
		if (fatal) {
			copy.fatal = fatal;
		}
	}
	
	@Override
	public final String toString() {
		HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("description", description);
        params.put("fatal", fatal);
        return toDebugString(params);
	}
}
