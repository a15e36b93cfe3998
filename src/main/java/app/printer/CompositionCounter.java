/*
 * Computes a combinatorial count for a sequence of positive widths, using its length, its total
 * and a per-part limit, built from sums of binomial coefficients. countSequences walks the
 * positions left to right, adding counts for smaller values at each position, and calls binomial
 * for every term.
 */
package app.printer;

public final class CompositionCounter {

    /**
     * Returns the combinatorial value of the given sequence of widths among all sequences of the
     * same length and total, taking the width limit <code>remainder</code> and the <b>ordered</b> flag into account.
     */
    public static int countSequences(int[] size, int remainder, boolean ordered) {
        // bounds refers to the same array as size, so the widths are read in place and never
        // changed.
        int[] bounds = size;
        int n = bounds.length;
        int m = 0;
        for (int value : bounds) {
            m += value;
        }
        int count = 0;
        int mask = 0;
        // The last position is skipped because its width is fixed by the remaining total. Example:
        // size {2,1} with a large remainder gives n=2 and m=3; at j=0, i=1 adds binomial(1,0)=1,
        // so the result is 1.
        for (int j = 0; j < n - 1; j++) {
            int i = 1;
            mask |= (1 << j);
            for (; i < bounds[j]; i++) {
                int prev = binomial(m - i - 1, n - j - 2);
                // mask holds bit j only during the first inner pass and is cleared at its end, so
                // this subtraction can apply only on later values of i.
                if (ordered && mask == 0 && (m - i - (n - j - 1)) >= (n - j - 1))
                    prev -= binomial(m - i - (n - j), n - j - 2);
                if (n - j - 1 > 1) {
                    int sum = 0;
                    // Each k above remainder counts part values that exceed the limit; these are
                    // subtracted, weighted by the number of remaining positions.
                    for (int k = m - i - (n - j - 2); k > remainder; k--)
                        sum += binomial(m - i - k - 1, n - j - 3);
                    prev -= (n - 1 - j) * sum;
                } else if (m - i > remainder) {
                    prev -= 1;
                }
                count += prev;
                mask &= ~(1 << j);
            }
            // When bounds[j] is at least 1 the loop leaves i equal to bounds[j], so the remaining
            // total drops by this position's width.
            m -= i;
        }
        return count;
    }

    /**
     * Computes n!/(k!(n-k)!) by multiplying n down to the larger of k and n-k while dividing by 1,
     * 2, ... in between. Example: binomial(5,2) multiplies 5 then 4 and divides by 1 and 2, giving
     * 10.
     */
    private static int binomial(int n, int k) {
        int m = n - k, max, min;
        if (m > k) {
            max = m;
            min = k;
        } else {
            max = k;
            min = m;
        }
        int n1 = 1;
        int i = 1;
        for (; n > max; n--) {
            n1 *= n;
            if (i <= min) {
                n1 /= i;
                i++;
            }
        }
        for (; i <= min; i++)
            n1 /= i;
        return n1;
    }

}
