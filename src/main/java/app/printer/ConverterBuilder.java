package app.printer;

/**
 * Makes the converter the cloud listings use.
 */
public final class ConverterBuilder {
    public Converter build() {
        return new Converter(Excluder.DEFAULT);
    }
}
