package app.printer;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One indirect PDF object: "n 0 obj", a dictionary, an optional byte stream, "endobj".
 */
public final class PdfStream extends PdfElement {
    private final int id;
    public final PdfDictionaryWriter dictionary = new PdfDictionaryWriter();
    public byte[] data;
    /** Byte offset of the object in the file, set by writeTo. */
    public int offset;

    public PdfStream(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Writes the object at the given file offset and returns the number of bytes written. A
     * stream gets its /Length entry here.
     */
    public int writeTo(FileOutputStream fs, int offset) throws IOException {
        this.offset = offset;
        byte[] head = (id + " 0 obj\n").getBytes("US-ASCII");
        fs.write(head);
        if (data != null) {
            dictionary.appendText("/Length " + data.length + "\n");
        }
        int count = head.length + dictionary.writeTo(fs);
        if (data != null) {
            byte[] start = "stream\n".getBytes("US-ASCII");
            byte[] end = "\nendstream\n".getBytes("US-ASCII");
            fs.write(start);
            fs.write(data);
            fs.write(end);
            count += start.length + data.length + end.length;
        }
        byte[] tail = "endobj\n".getBytes("US-ASCII");
        fs.write(tail);
        return count + tail.length;
    }
}
