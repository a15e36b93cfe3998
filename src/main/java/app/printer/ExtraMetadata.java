/*
 * Mutable holder for per-segment data attached to a decoded PDF417 result.
 */
package app.printer;

public final class ExtraMetadata {
	
	public String fileId;
	
	public int segmentIndex;
	
	public boolean lastSegment;
	
	public int[] optionalData;
	
}
