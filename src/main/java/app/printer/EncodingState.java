/*
 * Holds a shared ten-entry shift table plus, per instance, four int slots and a text buffer.
 */
package app.printer;

final class EncodingState {

  static final int[] SHIFT_TABLE;

  final int[] slots;
  final StringBuilder buffer;

  static {
    SHIFT_TABLE = new int[] {24, 20, 18, 17, 12, 6, 3, 10, 9, 5};
  }

  EncodingState() {
    this.slots = new int[4];
    this.buffer = new StringBuilder();
  }
}
