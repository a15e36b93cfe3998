/*
 * Holds a print job's uri, name, type and page range; both range bounds start at -1.
 */
package app.printer;

/**
 * Presents a print job.
 */
public final class PrintSelection {
	public String uri;
	public int rangeStart;
	public int rangeEnd;
	public String name;

	public String type;

	public PrintSelection() {
		this.rangeStart = -1;
		this.rangeEnd = -1;
	}
}
