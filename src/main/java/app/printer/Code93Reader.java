/*
 * Decodes a Code 93 barcode from one row of a BitArray. decodeRow slides a six-run window across
 * the row until the runs match the start asterisk. It then reads nine-module characters one after
 * another, matching their run widths against CHARACTER_ENCODINGS, until it reaches the stop
 * asterisk. Next it verifies the two check characters with checkChecksumDigit, strips them and
 * expands shift pairs with convertToNormalChars. It returns the text with the centres of the start
 * and stop patterns as result points. counters and decodedBuilder are instance fields reused on
 * every call, so concurrent calls on one instance would share them.
 */
package app.printer;

import java.util.Arrays;
import java.util.Map;

public final class Code93Reader extends LinearBarcodeReader {

	  // Note that 'abcd' are dummy characters in place of control characters.
	  private static final char[] ALPHABET =
	      "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".toCharArray();
	  
	  /**
	   * These represent the encodings of characters as module patterns.
	   * Each of the 9 least-significant bits of each int is one module,
	   * with 1s representing bars and 0s representing spaces.
	   */
	  private static final int[] CHARACTER_ENCODINGS = {
	      0x114, 0x148, 0x144, 0x142, 0x128, 0x124, 0x122, 0x150, 0x112, 0x10A, // 0-9
	      0x1A8, 0x1A4, 0x1A2, 0x194, 0x192, 0x18A, 0x168, 0x164, 0x162, 0x134, // A-J
	      0x11A, 0x158, 0x14C, 0x146, 0x12C, 0x116, 0x1B4, 0x1B2, 0x1AC, 0x1A6, // K-T
	      0x196, 0x19A, 0x16C, 0x166, 0x136, 0x13A, // U-Z
	      0x12E, 0x1D4, 0x1D2, 0x1CA, 0x16E, 0x176, 0x1AE,
	      0x126, 0x1DA, 0x1D6, 0x132, 0x15E,
	  };
	  /**
	   * The start and stop character; ALPHABET index 47 is '*'.
	   */
	  private static final int ASTERISK_ENCODING = CHARACTER_ENCODINGS[47];

	  
	  private final StringBuilder decodedBuilder = new StringBuilder(20);
	  /**
	   * Six slots, because each character is three bars and three spaces.
	   */
	  private final int[] counters;
	  
	  public Code93Reader() {
	      counters = new int[6];
	  }
	  
	  @Override
	  public final ScanResult decodeRow(int rowNumber,
	                                    BitArray row,
	                                    Map<DecodeHintType,?> hints) throws SharedInstance, 
	                                      SingletonFragmentBase, 
	                                      NotFoundException {

	    int counterLength = counters.length;
	    int end = row.size;
	    // Scanning starts at the first bar, skipping the blank area before it.
	    int start = row.nextSet(0);

	    Arrays.fill(counters, 0);
	    int[] theCounters = counters;
	    int patternStart = start;
	    boolean isWhite = false;
	    int patternLength = theCounters.length;
	    int counterPosition = 0;
	    for (int i = start; i < end; i++) {
	      // Reads bit i of the packed row: word i/32, bit i mod 32. A pixel that matches the
	      // colour being counted extends the current run.
	      if (((row.bits[i / 32] & (1 << (i & 0x1f))) != 0) != isWhite) {
	        theCounters[counterPosition]++;
	      } else {
	        // All six runs are filled and a colour change ends the window, so the window is tested
	        // as a whole.
	        if (counterPosition == patternLength - 1) {
	          int pattern = toPattern(theCounters);

	          if (pattern == ASTERISK_ENCODING) {
	            // Pixel span of the start asterisk, used later for the first result point.
	            int[] startPattern = {patternStart, i};

	            // Read contents, add terminal pattern and final asterisk again
	            int nextStart = row.nextSet(startPattern[1]);
	            int nextEnd = row.size;

	            Arrays.fill(counters, 0);
	            StringBuilder theDecodedBuilder = decodedBuilder;
	            theDecodedBuilder.setLength(0);

	            while (true) {

	              // recordPattern fills theCounters with run widths starting at nextStart. Their
	              // sum below is the character width, used to step to the next character.
	              recordPattern(row, nextStart, theCounters);
	              int wrappedPattern = toPattern(theCounters);
	              if (wrappedPattern < 0) {
	            	  throw NotFoundException.getInstance();
	              }
	              char decodedChar = '\0';
	              int index = 0;
	              // Linear search for the matching encoding; no match means there is no valid
	              // character at this position.
	              while (index < CHARACTER_ENCODINGS.length) {
	                if (CHARACTER_ENCODINGS[index] == wrappedPattern) {
	                  decodedChar = ALPHABET[index];
	                  break;
	                }
	                ++index;
	              }
	              if (decodedChar == '\0') {
	            	  throw NotFoundException.getInstance();
	              }
	              theDecodedBuilder.append(decodedChar);
	              
	              int arrayLength = theCounters.length;
	              int lastStart = nextStart;
	              
	              for (int x = 0; x < arrayLength; x++) {
	            	  nextStart += theCounters[x];
	              }
	              
	              nextStart = row.nextSet(nextStart);

	              if (decodedChar == '*') {
	            	  // Removes the stop asterisk so only data and the two check characters
	            	  // remain.
	            	  theDecodedBuilder.deleteCharAt(theDecodedBuilder.length() - 1);
	            	  int lastPatternSize = 0;
	            	  
	            	  for (int w : theCounters) {
	            		  lastPatternSize += w;
	            	  }

	            	  // Should be at least one more black module
	            	  if (nextStart == nextEnd || (row.bits[nextStart / 32] & (1 << (nextStart & 0x1f))) == 0) {
	            		  throw NotFoundException.getInstance();
	            	  }
	            	  
	            	  // Fewer than two characters cannot hold both check characters.
	            	  if (theDecodedBuilder.length() < 2) {
	            		  throw NotFoundException.getInstance();
	            	  }

	            	  // The first check character, with weights cycling 1 to 20, covers the data.
	            	  // The second, with weights 1 to 15, covers the data plus the first. Example:
	            	  // "124B" passes, since 2·1 + 1·2 = 4 gives '4', then 4·1 + 2·2 + 1·3 = 11
	            	  // gives 'B', leaving "12".
	            	  int lengthAfterTrailingParityCheck = theDecodedBuilder.length() - 2;
	            	  checkChecksumDigit(theDecodedBuilder, lengthAfterTrailingParityCheck, 20);
	            	  lengthAfterTrailingParityCheck += 1;
	            	  checkChecksumDigit(theDecodedBuilder, lengthAfterTrailingParityCheck, 15);
	            	  
	            	  theDecodedBuilder.setLength(theDecodedBuilder.length() - 2);
	            	  
	            	  StringBuilder theResult = convertToNormalChars(theDecodedBuilder);
	            	  // Centre of the start asterisk.
	            	  float x = (float) (startPattern[1] + startPattern[0]) / 2.0f;
	            	  float y = rowNumber;

	            	  ResultPoint point1 = new ResultPoint(x, y);
	            	  // Centre of the stop asterisk: its start plus half its width.
	            	  float x2 = (float) lastStart + ((float) lastPatternSize / 2.0f);
	            	  float y2 = rowNumber;
	            	  ResultPoint point2 = new ResultPoint(x2, y2);
	            	  BarcodeFormat format = BarcodeFormat.CODE_93;
	            	  
	            	  return new ScanResult(theResult.toString(),
	                        null, 
	                        new ResultPoint[] { point1, point2 },
	                        format);
	              }
	              
	            }
	          } else {
	            // Not the start pattern, so the first bar-space pair is dropped and the window
	            // shifts by two runs, keeping bars in the even slots.
	            patternStart += theCounters[0] + theCounters[1];
	            System.arraycopy(theCounters, 2, theCounters, 0, counterLength - 2);
	            theCounters[counterLength - 2] = 0;
	            theCounters[counterLength - 1] = 0;
	            counterPosition--;
	          }
	        } else {
	          counterPosition++;
	        }
	        // The new run begins with the current pixel, and the colour being counted flips.
	        theCounters[counterPosition] = 1;
	        
	        if (isWhite) {
	        	isWhite = false;
	        } else {
	        	isWhite = true;
	        }
	      }
	    }
	    throw NotFoundException.getInstance();
	  }

	  /**
	   * Scales each run to module units out of 9, rounding to nearest through 8 fractional bits.
	   * It builds a bit pattern with 1s for bars and 0s for spaces, and returns -1 if any run
	   * falls outside 1 to 4 modules. Example: runs {1,1,1,1,1,4} give 101010000, which is 0x150,
	   * the code for '7'.
	   */
	  private static int toPattern(int[] counters) {
	    int max = counters.length;
	    int sum = 0;
	    for (int counter : counters) {
	      sum += counter;
	    }
	    int pattern = 0;
	    for (int i = 0; i < max; i++) {
	      int scaled = (counters[i] << 8) * 9 / sum;
	      int scaledShifted = scaled >> 8;
	      if ((scaled & 0xFF) > 0x7F) {
	          scaledShifted++;
	      }
	      if (scaledShifted <= 0 || scaledShifted > 4) {
	        return -1;
	      }
	      if ((i & 0x01) == 0) {
	        for (int j = 0; j < scaledShifted; j++) {
	          pattern = (pattern << 1) | 0x01;
	        }
	      } else {
	        pattern <<= scaledShifted;
	      }
	    }
	    return pattern;
	  }

	  /**
	   * Expands each pair that starts with a shift marker a to d into one character, e.g. 'd' plus
	   * 'A' gives 'a', 'c' plus 'A' gives '!', and 'c' plus 'Z' gives ':'. A marker at the end, or
	   * one followed by an out-of-range letter, throws SingletonFragmentBase.
	   */
	  private StringBuilder convertToNormalChars(StringBuilder theDecodedBuilder) throws SingletonFragmentBase {
		int length = theDecodedBuilder.length();
		
		char c1;
		
	    StringBuilder result = new StringBuilder(length);
	    for (int i = 0; i < length; i++) {
	    	
	      c1 = theDecodedBuilder.charAt(i);
	      
	      if (c1 >= 'a' && c1 <= 'd') {
	        if (i < length - 1) {
	          char c2 = theDecodedBuilder.charAt(i + 1);
	          char decodedChar = '\0';
	          switch (c1) {
	            case 'a':
	              if (c2 >= 'A' && c2 <= 'Z') {
	                decodedChar = (char) (c2 - 64);
	              } else {
	                throw SingletonFragmentBase.getInstance();
	              }
	              break;
	            case 'b':
	              if (c2 >= 'A' && c2 <= 'E') {
	                decodedChar = (char) (c2 - 38);
	              } else if (c2 >= 'F' && c2 <= 'W') {
	                decodedChar = (char) (c2 - 11);
	              } else {
	            	  throw SingletonFragmentBase.getInstance();
	              }
	              break;
	            case 'c':
	              if (c2 >= 'A' && c2 <= 'O') {
	                decodedChar = (char) (c2 - 32);
	              } else if (c2 == 'Z') {
	                decodedChar = ':';
	              } else {
	            	  throw SingletonFragmentBase.getInstance();
	              }
	              break;
	            case 'd':
	              if (c2 >= 'A' && c2 <= 'Z') {
	                decodedChar = (char) (c2 + 32);
	              } else {
	            	  throw SingletonFragmentBase.getInstance();
	              }
	              break;
	          }
	          result.append(decodedChar);
	          // Skips the second character of the pair just consumed.
	          i++;
	        } else {
	          throw SingletonFragmentBase.getInstance();
	        }
	      } else {
	        result.append(c1);
	      }
	    }
	    return result;
	  }
	
	  /**
	   * The character just before idx gets weight 1, and weights grow leftward, wrapping back to 1
	   * after positionWeight. The weighted sum of ALPHABET indexes, modulo 47, must name the
	   * character at idx, otherwise SharedInstance is thrown.
	   */
	  private static void checkChecksumDigit(StringBuilder decodedSB, int idx, int positionWeight) throws SharedInstance {
		  
		int sum = 0;
		int k = idx - 1;
		int parityWeight = 1;
		
		while (k >= 0) {
			sum += parityWeight * "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(decodedSB.charAt(k));
			
			parityWeight++;
			if (parityWeight > positionWeight) {
				parityWeight = 1;
			}
			
			k--;
		}
		
		if (decodedSB.charAt(idx) != ALPHABET[sum % 47]) {
			throw SharedInstance.getInstance();
		}
		
	}
	
}
