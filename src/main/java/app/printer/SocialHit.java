/*
 * Holds a social interaction's network, action and target, merges set fields onto another
 * SocialHit and renders them as a debug string.
 */
package app.printer;

import android.text.TextUtils;

import java.util.HashMap;

public final class SocialHit extends DebugStringBase {
	public String network;
	public String action;
	public String target;

	/**
	 * Copies only non-empty strings onto the argument, so empty or null fields here leave the
	 * target's values; a non-SocialHit argument throws ClassCastException.
	 */
	@Override
	public final void merge(DebugStringBase debugStringBase) {
		SocialHit copy = (SocialHit) debugStringBase;
		if (!TextUtils.isEmpty(network)) {
			copy.network = network;
		}
		if (!TextUtils.isEmpty(action)) {
			copy.action = action;
		}
		if (!TextUtils.isEmpty(target)) {
			copy.target = target;
		}
	}

	@Override
	public final String toString() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("network", network);
		params.put("action", action);
		params.put("target", target);
		return toDebugString(params);
	}
}
