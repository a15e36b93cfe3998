/*
 * Decodes a bit stream into text in three modes, numeric, alphanumeric and ISO/IEC 646, which
 * latch from one to another on fixed bit patterns. decode calls decodeSegment repeatedly; each
 * call clears the shared output and sets the bit index. decodeNextSegment then runs the current
 * mode's reader until a reader reports done or consumes nothing. A numeric value that ends a
 * segment is carried into the next segment's text. Bit i of the stream is bit i%32 of word i/32,
 * and multi-bit values are read most significant bit first.
 */
package app.printer;

final class PonDecoder
{
  final BitArray bits;
  /**
   * Shared by all readers: each one advances index as it consumes bits and sets charset when it
   * meets a latch.
   */
  private final CharsetSpec state;
  /**
   * Text of the segment being decoded, reused and cleared by each decodeSegment call.
   */
  private final StringBuilder output;

  PonDecoder(BitArray bits)
  {
    this.state = new CharsetSpec();
    this.output = new StringBuilder();

    this.bits = bits;
  }

  final String decode(StringBuilder result, int currentIndex) throws SingletonFragmentBase, NotFoundException
  {
    String rollOver = null;
    DecodedSegment segment;
    Integer integerOver;

    do
    {
      // The loop stops when a segment ends at the index where it began, that is, when a call
      // consumes no bits. The text of that last call is still appended.
      segment = decodeSegment(currentIndex, rollOver);

      // A null mapping adds nothing to result.
      String segmentText = SegmentTextMapper.toText(segment.text);

      if (null != segmentText)
      {
        result.append(segmentText);
      }

      // A trailing value such as 7 becomes the text prefix 7 of the next segment.
      integerOver = segment.hasValue ? segment.value : null;
      rollOver = (null != integerOver) ? String.valueOf(integerOver) : null;

      if(currentIndex == segment.index)
      {
        break;
      }
      else
      {
        currentIndex = segment.index;
      }

    }
    while(true);

    return result.toString();
  }

  /**
   * True when a numeric block can be read here. With fewer than 7 bits left, it is true if at
   * least 4 bits remain. Otherwise it is true if any of the four bits from index to index+3 is
   * set; four clear bits there are what isTrailingZeros treats as the latch to alpha.
   */
  private boolean isTerminatorAt(int index)
  {
    boolean hasTerminator;
    if (index + 7 > this.bits.size)
    {
      hasTerminator = index + 4 <= this.bits.size;
    }
    else
    {
      int i = index;
      do
      {
        if ((this.bits.bits[i / 32] & (1 << (i & 0x1f))) != 0)
        {
          hasTerminator = true;
          break;
        }
      }
      while (++i < index + 3);

      if ((this.bits.bits[i / 32] & (1 << (i & 0x1f))) != 0)
      {
        hasTerminator = true;
      }
      else
      {
        hasTerminator = false;
      }
    }

    return hasTerminator;
  }

  /**
   * Returns two digits and the index after them, where 10 stands for no digit. With 7 or more bits
   * left, it reads 7 bits and splits value-8 in base 11: 46 gives 38 = 3*11+5, so the digits are 3
   * and 5. Otherwise it reads 4 bits: 0 gives 10 and 10, a value v gives v-1 and 10, and the index
   * jumps to the end of the bits.
   */
  private CharBlock readBlock(int index) throws SingletonFragmentBase
  {
    CharBlock block;

    leftoverBitsBlock:
    {
      if (index + 7 <= this.bits.size)
      {
        break leftoverBitsBlock;
      }

      // Fewer than 7 bits left: a single 4-bit value
      int value;
      if ((value = readBits(index, 4)) == 0)
      {
        block = new CharBlock(this.bits.size, 0xA, 0xA);
        return block;
      }

      block = new CharBlock(this.bits.size, value - 1, 0xA);
      return block;
    }

    // if we get here, its okay to read the next 7 bits, and anything else we might need
    int value = readBits(index, 7);

    // First digit of the pair
    int tens = (value - 8) / 11;

    // Second digit of the pair
    int ones = (value - 8) % 11;

    block = new CharBlock(index + 7, tens, ones);

    return block;
  }

  /**
   * @param numBits number of bits; between 1 and 32
   */
  final int readBits(int index, int numBits)
  {
    return readBits(this.bits, index, numBits);
  }

  /**
   * Each bit read is placed one position lower than the last: bits 1, 0, 1 starting at index give
   * 5.
   */
  static int readBits(BitArray bits, int index, int numBits)
  {
    int value = 0;
    for (int i = 0; i < numBits; i++)
    {
      int bitIndex = index + i;
      if ((bits.bits[bitIndex / 32] & (1 << (bitIndex & 0x1f))) != 0)
      {
        value |= 1 << (numBits - i - 1);
      }
    }
    return value;
  }

  /**
   * Seeds output with the carried value, runs the current mode from index, and returns the end
   * index with the text. The value is kept only when the segment ended on one, and a null segment
   * is treated like a segment without a value.
   */
  DecodedSegment decodeSegment(int index, String rollOver) throws SingletonFragmentBase
  {
    this.output.setLength(0);

    if (null != rollOver)
    {
      this.output.append(rollOver);
    }

    // Only the index is reset here; the mode stays as the previous segment left it.
    this.state.index = index;

    DecodedSegment segment = decodeNextSegment();

    if ((null == segment) || (!segment.hasValue))
    {
      segment = new DecodedSegment(this.state.index, this.output.toString());

      return segment;
    }

    segment = new DecodedSegment(this.state.index, this.output.toString(), segment.value);

    return segment;
  }

  private DecodedSegment decodeNextSegment() throws SingletonFragmentBase
  {
    do
    {
      int currentIndex = this.state.index;
      boolean encodingMode;
      SegmentResult decodeResult;

      if (this.state.charset == CharsetSpec.CharsetType.ALPHA)
      {
        decodeResult = decodeAlphaSegment();
        encodingMode = decodeResult.done;
      }
      else if (this.state.charset == CharsetSpec.CharsetType.ISO_IEC_646)
      {
        decodeResult = decodeIso646Segment();
        encodingMode = decodeResult.done;
      }
      else
      {
        decodeResult = decodeNumericSegment();
        encodingMode = decodeResult.done;
      }

      // The condition reduces to this: loop again while the reader moved the index and did not
      // report done. A reader that consumed nothing ends the loop, and whatever segment it carried
      // is returned.
      if (((currentIndex != this.state.index) || encodingMode) && (!encodingMode))
      {
        // continue
        continue;
      }

      return decodeResult.segment;
    }
    while(true);
  }

  private SegmentResult decodeNumericSegment() throws SingletonFragmentBase
  {
    boolean done;
    SegmentResult decodeResult;

    while (true)
    {
      if (!isTerminatorAt(this.state.index))
      {
        // No block can be read here. Four clear bits, or all remaining bits clear when fewer than
        // four are left, latch to alpha and are skipped. Otherwise the mode stays and nothing is
        // consumed.
        if (isTrailingZeros(state.index))
        {
          // Latch to alpha mode
          this.state.charset = CharsetSpec.CharsetType.ALPHA;
          this.state.index += 4;
        }

        // Returned not done; decodeNextSegment goes on only if the latch moved the index.
        decodeResult = new SegmentResult();

        break;
      }

      CharBlock block = readBlock(this.state.index);
      this.state.index = block.nextIndex;

      // A digit of 10 ends the segment. A first digit of 10 ends it either with no value or with
      // the second digit as its value. A second digit of 10 after a real first digit ends it with
      // no value. Example: blocks (3,5) then (10,7) give the text 35 with value 7.
      if ((done = (block.first == 10)))
      {
        if ((done = (block.second == 10)))
        {
          DecodedSegment segment = new DecodedSegment(this.state.index, this.output.toString());
          decodeResult = new SegmentResult(segment, true);
        }
        else
        {
          DecodedSegment segment = new DecodedSegment(this.state.index, this.output.toString(), block.second);
          decodeResult = new SegmentResult(segment, true);
        }

        break;
      }
      else
      {
        this.output.append(block.first);
      }

      if ((done = (block.second == 10)))
      {
        DecodedSegment segment = new DecodedSegment(this.state.index, this.output.toString());
        decodeResult = new SegmentResult(segment, true);
        break;
      }
      else
      {
        this.output.append(block.second);
      }
    }

    return decodeResult;
  }

  /**
   * Decode the segment of the text stream that is encoded in text mode
   */
  private SegmentResult decodeIso646Segment() throws SingletonFragmentBase
  {
    SegmentResult mode = null;
    while (isIso646Char(this.state.index))
    {
      CharResult character = readIso646Char(this.state.index);

      this.state.index = character.index;

      // A '$' ends the segment and is not written to the output.
      if ((character.character == '$'))
      {
        DecodedSegment segment = new DecodedSegment(this.state.index, this.output.toString());

        mode = new SegmentResult(segment, true);
        break;
      }
      else
      {
        this.output.append(character.character);
      }
    }

    // When the next bits are not a character: three clear bits switch to numeric, and the latch
    // 00100 switches to alpha and skips five bits, or moves to the end of the bits. In any other
    // case nothing is consumed and the mode stays.
    if ((mode == null))
    {
      if (isZeroPadding(this.state.index))
      {
        this.state.index += 3;
        this.state.charset = CharsetSpec.CharsetType.NUMERIC;
      }
      else if (isSegmentEnd(this.state.index))
      {
        // Skip the latch
        if (this.state.index + 5 < this.bits.size)
        {
          this.state.index += 5;
        }
        else
        {
          this.state.index = this.bits.size;
        }
        this.state.charset = CharsetSpec.CharsetType.ALPHA;
      }
      mode = new SegmentResult();
    }

    return mode;
  }


  private SegmentResult decodeAlphaSegment()
  {
    SegmentResult decodeResult = null;

    while (isAlphaChar(this.state.index))
    {
      CharResult ret = readAlphaChar(this.state.index);

      this.state.index = ret.index;
      
      if ((ret.character == '$'))
      {
        DecodedSegment segment = new DecodedSegment(this.state.index, this.output.toString());
        decodeResult = new SegmentResult(segment, true);
        break;
      }
      else
      {
        this.output.append(ret.character);
      }
    }

    // Same exits as the ISO/IEC 646 reader, except that the 00100 latch switches to ISO/IEC 646.
    if ((decodeResult == null))
    {
      if (isZeroPadding(this.state.index))
      {
        this.state.index += 3;
        this.state.charset = CharsetSpec.CharsetType.NUMERIC;
      }
      else if (isSegmentEnd(this.state.index))
      {
        // Skip the latch
        if (this.state.index + 5 < this.bits.size)
        {
          this.state.index += 5;
        }
        else
        {
          this.state.index = this.bits.size;
        }
        this.state.charset = CharsetSpec.CharsetType.ISO_IEC_646;
      }
      decodeResult = new SegmentResult();
    }

    return decodeResult;
  }

  /**
   * Returns true if the next 5,7,8 bits are a valid ISO/IEC character
   */
  private boolean isIso646Char(int bitIndex)
  {
    // Verify 5 bit (numbers, $)
    if (bitIndex + 5 > this.bits.size)
    {
      return false;
    }
    int fivebit = readBits(bitIndex, 5);

    // These ranges match readIso646Char's mappings, so a position accepted here decodes without
    // reaching its throwing default.
    if ((fivebit >= 5 && fivebit < 16))
    {
      return true;
    }

    // Verify 7 bit (A-z)
    if (bitIndex + 7 > this.bits.size)
    {
      return false;
    }
    int sevenbit = readBits(bitIndex, 7);
    if ((sevenbit >= 0x40) && (sevenbit < 0x74))
    {
      return true;
    }

    // Verify 8 bit (punctuation, space)
    if (bitIndex + 8 > this.bits.size)
    {
      return false;
    }
    int eightbit = readBits(bitIndex, 8);
    if (eightbit >= 0xE8 && eightbit < 0xFD)
    {
      return true;
    }

    return false;
  }

  private CharResult readIso646Char(int bitIndex) throws SingletonFragmentBase
  {
    // 5-bit check for ISO_IEC_646 range
    int fivebit = readBits(bitIndex, 5);
    if (fivebit == 15)
    {
        return new CharResult(bitIndex + 5, '$');
    }
    if (fivebit >= 5 && fivebit < 15)
    {
        // Shift to numeric
        return new CharResult(bitIndex + 5, (char)('0' + (fivebit - 5)));
    }

    // 7-bit check for uppercase A-Z
    int sevenbit = readBits(bitIndex, 7);
    // Examples: a 5-bit 5 gives '0' and 14 gives '9'; a 7-bit 0x40 gives 'A', 0x5A gives 'a' and
    // 0x73 gives 'z'.
    if ((sevenbit >= 0x40) && (sevenbit < 0x5A))
    {
        return new CharResult(bitIndex + 7, (char)('A' + (sevenbit - 0x40)));
    }
    if ((sevenbit >= 0x5A) && (sevenbit < 0x74))
    {
        // Lowercase a-z
        return new CharResult(bitIndex + 7, (char)('a' + (sevenbit - 0x5A)));
    }

    // 8-bit check for punctuation and space
    char character;

    switch (readBits(bitIndex, 8))
    {
        case 0xE8:
          character = 0x21;  // !
          break;
        case 0xE9:
          character = 0x22;  // "
          break;
        case 0xEA:
          character = 0x25;  // %
          break;
        case 0xEB:
          character = 0x26;  // &
          break;
        case 0xEC:
          character = 0x27;  // '
          break;
        case 0xED:
          character = 0x28;  // (
          break;
        case 0xEE:
          character = 0x29;  // )
          break;
        case 0xEF:
          character = 0x2A;  // *
          break;
        case 0xF0:
          character = 0x2B;  // +
          break;
        case 0xF1:
          character = 0x2C;  // ,
          break;
        case 0xF2:
          character = 0x2D;  // -
          break;
        case 0xF3:
          character = 0x2E;  // .
          break;
        case 0xF4:
          character = 0x2F;  // /
          break;
        case 0xF5:
          character = 0x3A;  // :
          break;
        case 0xF6:
          character = 0x3B;  // ;
          break;
        case 0xF7:
          character = 0x3C;  // <
          break;
        case 0xF8:
          character = 0x3D;  // =
          break;
        case 0xF9:
          character = 0x3E;  // >
          break;
        case 0xFA:
          character = 0x3F;  // ?
          break;
        case 0xFB:
          character = 0x5F;  // _
          break;
        case 0xFC:
          character = 0x20;  // space
          break;
        default:
            throw SingletonFragmentBase.getInstance();
    }

    return new CharResult(bitIndex + 8, character);
  }

  private boolean isAlphaChar(int bitIndex)
  {
    // check 5-bit (numbers, $)
    if (bitIndex + 5 > this.bits.size)
    {
      return false;
    }
    int fivebit = readBits(bitIndex, 5);
    if ((fivebit >= 5) && (fivebit < 16))
    {
      return true;
    }

    // check 6-bit for alpha values
    if (bitIndex + 6 > this.bits.size)
    {
      return false;
    }
    // A 6-bit value from 16 to 31 has its first five bits in 8 to 15 and was already accepted
    // above, so in effect this test admits 32 to 62, the values readAlphaChar maps.
    int sixbit = readBits(bitIndex, 6);
    if ((sixbit >= 16) && (sixbit < 63))
    {
      return true;
    }

    return false;
  }

  private CharResult readAlphaChar(int bitIndex)
  {
    int fivebit = readBits(bitIndex, 5);

    // check for numerics
    if (fivebit == 15)
    {
        return new CharResult(bitIndex + 5, '$');
    }
    if (fivebit >= 5 && fivebit < 15)
    {
      // Shift to numeric
      return new CharResult(bitIndex + 5, (char)('0' + (fivebit - 5)));
    }

    // Else, must be an alpha value
    int sixbit = readBits(bitIndex, 6);
    // Adding 33 maps 32 to 'A' and 57 to 'Z'.
    if (sixbit >= 32 && sixbit < 58)
    {
      return new CharResult(bitIndex + 6, (char)(sixbit + 33));
    }

    char character;
    switch (sixbit)
    {
      case 58:
        character = 0x2A; // *
        break;
      case 59:
        character = 0x2C; // comma
        break;
      case 60:
        character = 0x2D; // -
        break;
      case 61:
        character = 0x2E; // .
        break;
      case 62:
        character = 0x2F; // /
        break;
      // Only 0 to 9 and 63 get here, and isAlphaChar rejects those values first.
      default:
        throw new IllegalStateException("Decoding invalid alphanumeric value: " + sixbit);
    }

    return new CharResult(bitIndex + 6, character);
  }

  /**
   * Near the end, only the bits that remain are checked. With two clear bits remaining it returns
   * true, and the caller then moves the index to the end.
   */
  private boolean isSegmentEnd(int bitIndex)
  {
    if (bitIndex + 1 > this.bits.size)
    {
      return false;
    }

    // Latch pattern 00100, checked as far as the bits reach
    for (int iA = 0; (iA < 5) && iA + bitIndex < this.bits.size; iA++)
    {
      if (iA == 2)
      {
        // bit 2 must be set
        int bitIndexAt = bitIndex + 2;
        if ((this.bits.bits[bitIndexAt / 32] & (1 << (bitIndexAt & 0x1f))) == 0)
        {
          return false;
        }
      }
      else
      {
        // the other bits must be clear
        int bitIndexAt = bitIndex + iA;
        if ((this.bits.bits[bitIndexAt / 32] & (1 << (bitIndexAt & 0x1f))) != 0)
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * All three bits must be present; with fewer than three left, the result is false.
   */
  private boolean isZeroPadding(int iA)
  {
    if (iA + 3 > this.bits.size)
    {
      return false;
    }

    // Next 3 bits must be zero
    for (int iB = iA; iB < iA + 3; iB++)
    {
      if ((this.bits.bits[iB / 32] & (1 << (iB & 0x1f))) != 0)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * At least one bit must remain. With fewer than four left, only those bits are checked, so two
   * clear bits at the end count as the latch.
   */
  private boolean isTrailingZeros(int currentIndex)
  {
    if ((currentIndex + 1 > this.bits.size))
    {
      return false;
    }

    // Up to four clear bits, as far as the bits reach
    for (int i = 0; (i < 4) && i + currentIndex < this.bits.size; i++)
    {
      int bitIndex = currentIndex + i;
      if ((this.bits.bits[bitIndex / 32] & (1 << (bitIndex & 0x1f))) != 0)
      {
        return false;
      }
    }
    return true;
  }
}
