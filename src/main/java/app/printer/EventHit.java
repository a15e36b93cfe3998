/*
 * Holds one analytics event's fields and can copy its set fields onto another EventHit or render
 * all four as a debug string.
 */
package app.printer;

import android.text.TextUtils;

import java.util.HashMap;

public final class EventHit extends DebugStringBase {
	public String category;
	public String action;
	public String label;
	public long value;

	/**
	 * Copies only non-empty strings and a non-zero value onto the argument, so fields unset here
	 * keep the target's values; a non-EventHit argument throws ClassCastException.
	 */
	@Override
	public final void merge(DebugStringBase dsb) {
		EventHit copy = (EventHit) dsb;
		if (!TextUtils.isEmpty(category)) {
			copy.category = category;
		}
		if (!TextUtils.isEmpty(action)) {
			copy.action = action;
		}
		if (!TextUtils.isEmpty(label)) {
			copy.label = label;
		}
		if (value != 0) {
			copy.value = value;
		}
	}

	@Override
	public final String toString() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("category", category);
		params.put("action", action);
		params.put("label", label);
		params.put("value", value);
		return toDebugString(params);
	}
}
