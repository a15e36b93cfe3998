/*
 * Decodes RSS-14 barcodes one pixel row at a time. decodeRow searches the row for an outside pair,
 * then reverses the row and searches for an inside pair. Each pair is a finder pattern plus one
 * data character on each side, built from element widths rounded to modules. Pairs accumulate
 * across rows in two pools keyed by value. A result comes only from an outside and inside pair,
 * each seen in more than one row, whose combined checksum portion matches their finder values.
 * reset empties both pools, so state persists between calls until then.
 */
package app.printer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RSS14Reader extends AbstractRssReader {

    /**
     * Multipliers and offsets indexed by the group that decodeDataCharacter derives from a module
     * sum. The outside tables cover groups 0..4 and the inside tables cover groups 0..3.
     */
    private static final int[] OUTSIDE_WIDTH_MULTIPLIERS = {1, 10, 34, 70, 126};
    private static final int[] INSIDE_WIDTH_MULTIPLIERS = {4, 20, 48, 81};

    private static final int[] OUTSIDE_TOTAL_OFFSETS = {0, 161, 961, 2015, 2715};
    private static final int[] INSIDE_TOTAL_OFFSETS = {0, 336, 1036, 1516};

    /**
     * Widest allowed odd element per group. The widest even element is 9 minus this value.
     */
    private static final int[] OUTSIDE_ODD_MODULI = {8, 6, 4, 3, 1};
    private static final int[] INSIDE_ODD_MODULI = {2, 4, 6, 8};

    /**
     * Width rows handed to parseFinderValue when classifying the four elements ending at a finder.
     */
    private static final int[][] FINDER_PATTERN_WIDTHS = {
        {3, 8, 2, 1},
        {3, 5, 5, 1},
        {3, 3, 7, 1},
        {3, 1, 9, 1},
        {2, 7, 4, 1},
        {2, 5, 6, 1},
        {2, 3, 8, 1},
        {1, 5, 7, 1},
        {1, 3, 9, 1},
    };

    /**
     * Pools kept across decodeRow calls. A Pair's count records how many rows produced the same
     * value.
     */
    private final List<Pair> outsideCandidates;
    private final List<Pair> insideCandidates;

    public RSS14Reader() {
        outsideCandidates = new ArrayList<Pair>();
        insideCandidates = new ArrayList<Pair>();
    }

    @Override
    public ScanResult decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException {

        Pair pair = findPair(row, false, rowNumber, hints);
        addCandidate(outsideCandidates, pair);

        // findPair with right=true expects a mirrored row. The second reverse restores the
        // caller's row before the loop can return or throw.
        row.reverse();

        Pair pair2 = findPair(row, true, rowNumber, hints);
        addCandidate(insideCandidates, pair2);

        row.reverse();

        // Every stored combination is tried, but only pairs seen in at least two rows qualify. A
        // single row therefore never yields a result, even when both pairs decode.
        for (Pair outside : outsideCandidates) {

            if (outside.count > 1) {
                for (Pair inside : insideCandidates) {

                    if (inside.count > 1) {
                        // Example: outside finder value 8 and inside finder value 1 give 9*8+1 =
                        // 73. The first test lowers it to 72 and the second to 71. Finder values 0
                        // and 0 give a target of 0.
                        int checkValue = (outside.checksumPortion + 16 * inside.checksumPortion) % 79;
                        int targetCheckValue = 9 * outside.finder.value + inside.finder.value;
                        if (targetCheckValue > 72) {
                            targetCheckValue--;
                        }
                        if (targetCheckValue > 8) {
                            targetCheckValue--;
                        }
                        if (checkValue == targetCheckValue) {
                            // The outside pair value is scaled by 4537077 before the inside value
                            // is added; the decimal string is then padded below.
                            String value = String.valueOf(4537077L * outside.value + inside.value);
                            // Left-pad to 13 digits, then append the check digit
                            StringBuilder builder = new StringBuilder(14);
                            for (int i = 13 - value.length(); i > 0; i--) {
                                builder.append('0');
                            }
                            builder.append(value);

                            // Digits at even indexes weigh 3 and those at odd indexes weigh 1.
                            // Twelve zeros followed by 1 sum to 3, giving 10 - 3 = 7 and a result
                            // ending in 17. A sum ending in 0 gives 10, which wraps to 0.
                            int checksum = 0;
                            for (int i = 0; i < 13; i++) {
                                int digit = builder.charAt(i) - '0';
                                checksum += (i & 0x01) == 0 ? 3 * digit : digit;
                            }

                            checksum = 10 - (checksum % 10);
                            if (checksum == 10) {
                                checksum = 0;
                            }
                            builder.append(checksum);

                            // Reports two points from each finder, outside first.
                            ResultPoint[] left = outside.finder.resultPoints;
                            ResultPoint[] right = inside.finder.resultPoints;
                            return new ScanResult(builder.toString(),
                                    null,
                                    new ResultPoint[] {left[0], left[1], right[0], right[1]},
                                    BarcodeFormat.RSS_14);
                        }
                    }
                }
            }
        }

        // Reached when no qualifying combination exists, as on the first row after reset.
        throw NotFoundException.create();
    }

    /**
     * Deduplicates by value alone. A matching candidate only bumps the stored count and is
     * dropped, so the stored finder and checksum portion remain those of the first row. A null
     * from a failed findPair is ignored.
     */
    private static void addCandidate(List<Pair> candidates, Pair candidate) {
        if (candidate == null) {
            return;
        }
        boolean found = false;
        for (Pair other : candidates) {
            if (other.value == candidate.value) {
                other.count++;
                found = true;
                break;
            }
        }
        if (!found) {
            candidates.add(candidate);
        }
    }

    @Override
    public void reset() {
        outsideCandidates.clear();
        insideCandidates.clear();
    }

    /**
     * Every NotFoundException inside is caught, so a missing finder or an undecodable data
     * character yields null rather than an exception. When right is true the row must already be
     * reversed.
     */
    private Pair findPair(BitArray row, boolean right, int rowNumber, Map<DecodeHintType, ?> hints) {
        try {
            int[] start = new int[2];
            // finderCounters and dataCounters are instance arrays reused by every call, so they
            // are zeroed before each use.
            finderCounters[0] = 0;
            finderCounters[1] = 0;
            finderCounters[2] = 0;
            finderCounters[3] = 0;

            int end = row.getSize();
            int offset = 0;
            boolean color = false;
            // Skips to the first set module when right is false, or the first unset module when
            // right is true. color holds the negation of that bit, so the XOR below counts the
            // module into the first run.
            while (offset < end) {
                color = !row.get(offset);
                if (right == color) {
                    break;
                }
                offset++;
            }


            // Run-length encodes alternating elements into four slots. Each colour change closes
            // the current run.
            int counterPosition = 0;
            for (int x = offset; x < end; x++) {
                if (row.get(x) ^ color) {
                    finderCounters[counterPosition]++;
                } else {
                    // When the fourth run closes, the window is tested. On a miss, offset moves
                    // past the first two runs, the last two slide down, and counting resumes in
                    // slot 2 with colour alignment kept.
                    if (counterPosition == 3) {

                        if (isFinderPattern(finderCounters)) {
                            start[0] = offset;
                            start[1] = x;

                            // Walk back to the start of the element preceding the finder pattern
                            boolean startsWithWhite = row.get(start[0]);
                            int firstIsBlack = start[0] - 1;
                            while (firstIsBlack >= 0 && startsWithWhite ^ row.get(firstIsBlack)) {
                                firstIsBlack--;
                            }
                            // The loop stops one module before the preceding element, or at -1, so
                            // the increment lands on that element's first module. A finder
                            // starting at 0 gets a width of 0.
                            firstIsBlack++;

                            int firstElementWidth = start[0] - firstIsBlack;
                            // Shifting right by one drops the last finder run and frees slot 0 for
                            // the preceding element. The value is therefore parsed from that
                            // element plus the first three finder runs.
                            System.arraycopy(finderCounters, 0, finderCounters, 1, finderCounters.length - 1);

                            finderCounters[0] = firstElementWidth;
                            int value = parseFinderValue(finderCounters, FINDER_PATTERN_WIDTHS);

                            int startPos = firstIsBlack;
                            int endPos = start[1];
                            // The search ran on a reversed row, so these positions are mirrored.
                            // In a 100-module row, 10 becomes 89. The startEnd passed in stays in
                            // reversed coordinates for decodeDataCharacter.
                            if (right) {

                                startPos = (row.getSize() - 1) - startPos;
                                endPos = (row.getSize() - 1) - endPos;
                            }

                            FinderPattern pattern = new FinderPattern(value,
                                    new int[] {firstIsBlack, start[1]},
                                    startPos,
                                    endPos,
                                    rowNumber);

                            // If the hints supply a point callback, it receives the finder centre
                            // in unmirrored coordinates.
                            EventListener callback = hints == null ? null : (EventListener) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);

                            if (callback != null) {
                                float center = (start[0] + start[1]) / 2.0f;
                                if (right) {
                                    center = row.getSize() - 1 - center;
                                }
                                callback.onEvent(new ResultPoint(center, rowNumber));
                            }

                            DataCharacter outside = decodeDataCharacter(row, pattern, true);
                            DataCharacter inside =  decodeDataCharacter(row, pattern, false);
                            // The pair value is 1597 times the outside character value plus the
                            // inside one. The inside checksum portion is weighted by 4.
                            return new Pair(1597 * outside.value + inside.value, outside.checksumPortion + 4 * inside.checksumPortion, pattern);
                        }

                        offset += finderCounters[0] + finderCounters[1];
                        finderCounters[0] = finderCounters[2];
                        finderCounters[1] = finderCounters[3];
                        finderCounters[2] = 0;
                        finderCounters[3] = 0;
                        counterPosition--;
                    } else {
                        counterPosition++;
                    }
                    finderCounters[counterPosition] = 1;
                    color = !color;
                }
            }
            throw NotFoundException.create();
        } catch (NotFoundException nfe) {
            return null;
        }
    }

    /**
     * Records the eight elements beside the finder and converts them to module counts and a
     * character value. The outside character is read backwards from startEnd[0] and the inside one
     * forwards from just past startEnd[1]. Throws NotFoundException when the counts cannot be made
     * consistent.
     */
    private DataCharacter decodeDataCharacter(BitArray row, FinderPattern pattern, boolean outsideChar) throws NotFoundException {
        int[] counters = dataCounters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        counters[4] = 0;
        counters[5] = 0;
        counters[6] = 0;
        counters[7] = 0;

        if (outsideChar) {
            recordPatternInReverse(row, pattern.startEnd[0], counters);
        } else {
            recordPattern(row, pattern.startEnd[1] + 1, counters);

            // Reverses the inside character's recorded element order before the counts are split
            // into odd and even slots.
            for (int i = 0, j = counters.length - 1; i < j; i++, j--) {
                int temp = counters[i];
                counters[i] = counters[j];
                counters[j] = temp;
            }
        }

        int numModules = outsideChar ? 16 : 15;
        // elementWidth is the average pixels per module: for example, 48 pixels over 16 modules
        // gives 3.0.
        float elementWidth = count(counters) / (float) numModules;

        int[] oddCounts = this.oddCounts;
        int[] evenCounts = this.evenCounts;
        float[] oddRoundingErrors = this.oddRoundingErrors;
        float[] evenRoundingErrors = this.evenRoundingErrors;

        // Each width is rounded to whole modules and clamped to 1..8. Even indexes fill oddCounts
        // and odd indexes fill evenCounts at i/2, and the signed rounding error is kept for
        // adjustOddEvenCounts. For example, 7 pixels at 3.0 is 2.33, rounded to 2 with error 0.33.
        for (int i = 0; i < counters.length; i++) {
            float value = counters[i] / elementWidth;
            int count = (int) (value + 0.5f);
            if (count <= 0) {
                count = 1;
            } else if (count > 8) {
                count = 8;
            }
            int offset = i / 2;
            if ((i & 0x01) == 0) {
                oddCounts[offset] = count;
                oddRoundingErrors[offset] = value - count;
            } else {
                evenCounts[offset] = count;
                evenRoundingErrors[offset] = value - count;
            }
        }

        adjustOddEvenCounts(outsideChar, numModules);

        int oddSum = 0;
        int oddChecksumPortion = 0;
        // Builds a base-9 number with the last count most significant: counts {1,2,3,4} give
        // ((4*9+3)*9+2)*9+1 = 3178.
        for (int i = oddCounts.length - 1; i >= 0; i--) {
            oddChecksumPortion *= 9;
            oddChecksumPortion += oddCounts[i];
            oddSum += oddCounts[i];
        }
        int evenChecksumPortion = 0;
        int evenSum = 0;
        for (int i = evenCounts.length - 1; i >= 0; i--) {
            evenChecksumPortion *= 9;
            evenChecksumPortion += evenCounts[i];
            evenSum += evenCounts[i];
        }
        // Even counts weigh three times the odd counts in the checksum portion.
        int checksumPortion = oddChecksumPortion + 3 * evenChecksumPortion;

        if (outsideChar) {
            // An outside character needs an even odd-sum in 4..12, which maps 12,10,8,6,4 to
            // groups 0..4. For example, oddSum 8 gives group 2, widest odd 4, widest even 5,
            // multiplier 34 and offset 961.
            if ((oddSum & 0x01) != 0 || oddSum > 12 || oddSum < 4) {
                throw NotFoundException.create();
            }
            int group = (12 - oddSum) / 2;
            int oddWidest = OUTSIDE_ODD_MODULI[group];
            int evenWidest = 9 - oddWidest;
            int vOdd = CompositionCounter.countSequences(oddCounts, oddWidest, false);
            int vEven = CompositionCounter.countSequences(evenCounts, evenWidest, true);
            int tEven = OUTSIDE_WIDTH_MULTIPLIERS[group];
            int gSum = OUTSIDE_TOTAL_OFFSETS[group];
            return new DataCharacter(vOdd * tEven + vEven + gSum, checksumPortion);
        } else {
            // An inside character needs an even even-sum in 4..10, which maps to groups 0..3. For
            // example, evenSum 6 gives group 2, widest odd 6, widest even 3, multiplier 48 applied
            // to vEven, and offset 1036.
            if ((evenSum & 0x01) != 0 || evenSum > 10 || evenSum < 4) {
                throw NotFoundException.create();
            }
            int group = (10 - evenSum) / 2;
            int oddWidest = INSIDE_ODD_MODULI[group];
            int evenWidest = 9 - oddWidest;
            int vOdd = CompositionCounter.countSequences(oddCounts, oddWidest, true);
            int vEven = CompositionCounter.countSequences(evenCounts, evenWidest, false);
            int tOdd = INSIDE_WIDTH_MULTIPLIERS[group];
            int gSum = INSIDE_TOTAL_OFFSETS[group];
            return new DataCharacter(vEven * tOdd + vOdd + gSum, checksumPortion);
        }
    }

    /**
     * Corrects rounding so the counts total numModules with the parity each character type
     * requires. Each side gets at most one increment or decrement call, and every unrepairable
     * case throws NotFoundException.
     */
    private void adjustOddEvenCounts(boolean outsideChar, int numModules) throws NotFoundException {

        int[] oddCounts = this.oddCounts;
        int oddSum = count(oddCounts);
        int[] evenCounts = this.evenCounts;
        int evenSum = count(evenCounts);
        // mismatch is how far the rounded total exceeds numModules. Only -1, 0 and 1 are
        // repairable.
        int mismatch = oddSum + evenSum - numModules;
        // An outside character needs an even odd-sum and an inside one needs an odd odd-sum. Both
        // need an even even-sum.
        boolean oddParityBad = (oddSum & 0x01) == (outsideChar ? 1 : 0);
        boolean evenParityBad = (evenSum & 0x01) == 1;

        boolean incrementOdd = false;
        boolean decrementOdd = false;

        // Range checks can flag a side even when the total and parity are already correct.
        if (outsideChar) {
            if (oddSum > 12) {
                decrementOdd =true;
            } else if (oddSum < 4) {
                incrementOdd = true;
            }
        } else {
            if (oddSum > 11) {
                decrementOdd = true;
            } else if (oddSum < 5) {
                incrementOdd = true;
            }
        }
        boolean incrementEven = false;
        boolean decrementEven = false;

        if (outsideChar) {
            if (evenSum > 12) {
                decrementEven = true;
            } else if (evenSum < 4) {
                incrementEven = true;
            }

        } else {
            if (evenSum > 10) {
                decrementEven = true;
            } else if (evenSum < 4) {
                incrementEven = true;
            }
        }

        // With one module too many or too few, exactly one side must have bad parity, and that
        // side takes the change. For example, outside sums 7 and 8 against 16 modules give
        // mismatch -1 with only odd parity bad, so odd is incremented to 8.
        if (mismatch == 1) {
            if (oddParityBad) {

                if (evenParityBad) {
                    throw NotFoundException.create();
                }
                decrementOdd = true;
            } else {
                if (!evenParityBad) {
                    throw NotFoundException.create();
                }
                decrementEven = true;
            }
        } else if (mismatch == -1) {
            if (oddParityBad) {

                if (evenParityBad) {
                    throw NotFoundException.create();
                }
                incrementOdd = true;
            } else {
                if (!evenParityBad) {
                    throw NotFoundException.create();
                }
                incrementEven = true;
            }
        } else if (mismatch == 0) {
            // When the total is right but both parities are wrong, one module moves from the
            // larger sum to the smaller. A single wrong parity cannot be fixed without changing
            // the total.
            if (oddParityBad) {

                if (!evenParityBad) {
                    throw NotFoundException.create();
                }

                if (oddSum < evenSum) {
                    incrementOdd = true;
                    decrementEven = true;
                } else {
                    decrementOdd = true;
                    incrementEven = true;
                }
            } else {
                if (evenParityBad) {
                    throw NotFoundException.create();
                }

            }
        } else {
            throw NotFoundException.create();
        }

        // A side flagged for both an increment and a decrement is rejected instead of adjusted.
        if (incrementOdd) {
            if (decrementOdd) {
                throw NotFoundException.create();
            }
            increment(oddCounts, oddRoundingErrors);
        }
        if (decrementOdd) {
            decrement(oddCounts, oddRoundingErrors);
        }
        if (incrementEven) {
            if (decrementEven) {
                throw NotFoundException.create();
            }
            increment(evenCounts, evenRoundingErrors);
        }
        if (decrementEven) {
            decrement(evenCounts, evenRoundingErrors);
        }
    }

}
