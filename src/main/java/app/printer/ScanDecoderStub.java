/*
 * Subclass of AccountStore2 that adds only a public no-argument constructor.
 */
package app.printer;

public final class ScanDecoderStub extends AccountStore2 {

	public ScanDecoderStub() {}
}
