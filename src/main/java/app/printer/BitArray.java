/*
 * Fixed-size bit set packed into 32-bit ints, where bit i lives in bits[i / 32] at position i &
 * 31. Single-bit lookups, forward scans for set or clear bits, range tests, in-place reversal and
 * value equality all work on that layout. The scans clamp their answers to size, so a caller can
 * read size as "none found".
 */
package app.printer;

import java.util.Arrays;

public final class BitArray implements Cloneable {

  public int size;
  public int[] bits;


  @Override
  public final Object clone() {
      return new BitArray(bits.clone(), size);
  }

  /**
   * The no-argument form still keeps one int of storage, so bits is not empty even though size is
   * 0.
   */
  public BitArray() {
    this.size = 0;
    this.bits = new int[1];
  }

  public BitArray(int size) {
    this.size = size;
    // Rounds up to whole ints: size 33 gives (33 + 31) / 32 = 2 ints, while size 32 gives 1.
    this.bits = new int[(size + 31) / 32];
  }

  private BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }


  public final int getSize() {
    return size;
  }

  public final boolean get(int i) {
    // i / 32 picks the int and i & 0x1F the bit inside it; e.g. i = 37 tests bit 5 of bits[1].
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  public final int nextSet(int from) {
    return nextSetBit(from);
  }

  public final int getNextSet(int from) {
    return nextSetBit(from);
  }

  public final int getNextUnset(int from) {
    return nextClearBit(from);
  }

  public final int nextSetBit(int from) {
    if (from >= size) {
      return size;
    }
    int bitsOffset = from / 32;
    int currentBits = bits[bitsOffset];
    // Clears the bits below from in the first word, so the scan starts at from itself; with from =
    // 37 the mask ~((1 << 5) - 1) drops bits 0 to 4 of bits[1].
    currentBits &= ~((1 << (from & 0x1F)) - 1);
    int length = bits.length;
    while (currentBits == 0) {
      if (++bitsOffset == length) {
        return size;
      }
      currentBits = bits[bitsOffset];
    }
    // Word index times 32 plus the lowest set bit gives the absolute index; a bit in the padding
    // past size could give a larger value, so the result is clamped.
    int result = (bitsOffset * 32) + Integer.numberOfTrailingZeros(currentBits);
    return result > size ? size : result;
  }


  public final int nextClearBit(int from) {
    if (from >= size) {
      return size;
    }
    int bitsOffset = from / 32;
    // Inverting the word turns clear bits into set ones, so the same lowest-set-bit search finds
    // the next clear bit.
    int currentBits = ~bits[bitsOffset];
    currentBits &= ~((1 << (from & 0x1F)) - 1);
    int length = bits.length;
    while (currentBits == 0) {
      if (++bitsOffset == length) {
        return size;
      }
      currentBits = ~bits[bitsOffset];
    }
    int result = (bitsOffset * 32) + Integer.numberOfTrailingZeros(currentBits);
    // Padding bits past size are clear, so they look unset here; the clamp returns size instead of
    // an index inside the padding.
    return result > size ? size : result;
  }


  public final boolean isRangeClear(int fromInclusive, int toExclusive) {
    if (toExclusive < fromInclusive) {
      throw new IllegalArgumentException();
    }
    if (toExclusive == fromInclusive) {
      return true;
    }
    // Making the end inclusive lets firstInt and lastInt name the words holding the first and last
    // tested bits; e.g. range 30 to 35 covers bits 30 and 31 of bits[0] and bits 0 to 2 of
    // bits[1].
    toExclusive--;
    int firstInt = fromInclusive / 32;
    int lastInt = toExclusive / 32;
    for (int i = firstInt; i <= lastInt; i++) {
      int firstBit = i > firstInt ? 0 : fromInclusive & 0x1F;
      int lastBit = i < lastInt ? 31 : toExclusive & 0x1F;
      int mask;
      // A word tested in full uses the all-ones mask directly; otherwise the mask is built one bit
      // at a time from firstBit to lastBit.
      if (firstBit == 0 && lastBit == 31) {
        mask = -1;
      } else {
        mask = 0;
        for (int j = firstBit; j <= lastBit; j++) {
          mask |= 1 << j;
        }
      }

      // Return false if any bit in the masked portion of bits[i] is set.
      if ((bits[i] & mask) != 0) {
        return false;
      }
    }
    return true;
  }

  public final void reverse() {
    int[] newBits = new int[bits.length];
    // reverse all int's first
    int len = ((size-1) / 32) ;
    int oldBitsLen = len + 1;
    for (int i = 0; i < oldBitsLen; i++) {
      long x = bits[i];
      // Swapping adjacent bits, then pairs, nibbles, bytes and half-words reverses all 32 bits of
      // the word.
      x = ((x >> 1) & 0x55555555L) | ((x & 0x55555555L) << 1);
      x = ((x >> 2) & 0x33333333L) | ((x & 0x33333333L) << 2);
      x = ((x >> 4) & 0x0f0f0f0fL) | ((x & 0x0f0f0f0fL) << 4);
      x = ((x >> 8) & 0x00ff00ffL) | ((x & 0x00ff00ffL) << 8);
      x = ((x >> 16) & 0x0000ffffL) | ((x & 0x0000ffffL) << 16);
      newBits[len - i] = (int) x;
    }
    // now correct the int's if the bit size isn't a multiple of 32
      if (size != oldBitsLen * 32) {
          // After reversal the real bits sit leftOffset places too high. Each word is shifted down
          // and topped up from the next word; e.g. size 40 uses 2 words, so leftOffset is 64 - 40
          // = 24.
          int leftOffset = oldBitsLen * 32 - size;
          // The loop grows mask to the low 32 - leftOffset bits, which cuts off the sign bits that
          // >> copies in.
          int mask = 1;
          for (int i = 0; i < 31 - leftOffset; i++) {
              mask = (mask << 1) | 1;
          }
          int currentInt = (newBits[0] >> leftOffset) & mask;
          for (int i = 1; i < oldBitsLen; i++) {
              int nextInt = newBits[i];
              currentInt |= nextInt << (32 - leftOffset);
              newBits[i - 1] = currentInt;
              currentInt = (nextInt >> leftOffset) & mask;
          }

          newBits[oldBitsLen - 1] = currentInt;
      }
    bits = newBits;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    // Two arrays are equal only when size and every stored word match, so the padding bits count
    // too.
    return this.size == other.size && Arrays.equals(this.bits, other.bits);
  }

  @Override
  public final int hashCode() {
    return this.size * 31 + Arrays.hashCode(this.bits);
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(this.size);
    for (int i = 0; i < this.size; i++) {
      // A space goes before every group of eight bits, including the first, so the string starts
      // with a space.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(((bits[i / 32] & (1 << (i & 0x1F))) != 0) ? 'X' : '.');
    }
    return result.toString();
  }
}
