package app.printer;

/**
 * RSS Expanded field of a GTIN followed by any other identifiers in the general purpose field.
 */
final class GeneralFieldDecoder extends PaddedWriterBase {

    private static final int HEADER_SIZE = 1 + 1 + 2;

    GeneralFieldDecoder(BitArray information) {
        super(information);
    }

    @Override
    public String decode() throws SingletonFragmentBase, NotFoundException {
        StringBuilder buf = new StringBuilder();
        buf.append("(01)");
        int initialGtinPosition = buf.length();
        buf.append(reader.readBits(HEADER_SIZE, 4));
        encodeCompressedGtinWithoutAI(buf, HEADER_SIZE + 4, initialGtinPosition);
        return reader.decode(buf, HEADER_SIZE + 44);
    }
}
