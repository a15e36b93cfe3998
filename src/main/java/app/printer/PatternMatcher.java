/*
 * Decodes one symbol from eight measured bar and space widths that span 17 modules. match samples
 * the widths at module centres to rebuild a bit pattern and accepts it if ModeUtil.lookup knows
 * it. Otherwise it falls back to the known code whose normalized widths lie nearest.
 */
package app.printer;

final class PatternMatcher
{
    // Normalized widths of the eight bars and spaces of every known code
    private static final float[][] patterns;
    static
    {
        patterns = new float[ModeUtil.codes.length][8];
        for(int i=0;i<ModeUtil.codes.length;i++)
        {
            int val = ModeUtil.codes[i];
            int lst = val & 0x1;
            int cnt = 0;
            int idx = 0;
            // Reads bits from the least significant end and fills the runs from the last index
            // backward; each code needs at least eight bit changes, because the loop ends only
            // after the eighth. For example, low bits 1000 store 3/17 at index 7.
            while (true)
            {
                if(idx>=8)
                    break;
                int cur = val & 0x1;
                if(cur == lst)
                    cnt++;
                else
                {
                    float normed = (float)cnt/17.0F;
                    patterns[i][8-idx-1] = normed;
                    lst = cur;
                    cnt = 1;
                    idx++;
                }
                val = val >> 1;
            }
        }
    }

    static int match(int[] src)
    {
        // Sample the 17 modules and rebuild the bit pattern from them
        int unitLen = ModeUtil.sum(src);
        int[] expand = new int[8];

        int accu=0;
        int part = 0;
        int bar = 0;
        // An element is passed once its end reaches the current module centre. With unitLen 34 and
        // src[0] 4, centres 1 and 3 stay in element 0 and centre 5 moves to element 1, giving
        // element 0 two modules.
        while(bar < 17)
        {
            if(src[part]+accu <= (float)unitLen/34.0F + bar*(float)unitLen/17.0F)
            {
                accu += src[part];
                part++;
            }
            expand[part]++;
            bar++;
        }
        long num;

        num = 0;
        for(int i=0;i<8;i++)
        {
            for(int j=0; j<expand[i];j++)
            {
                int cur = i%2==0?1:0;
                num = (num<<1) | cur;
            }
        }
        int result = (int)num;
        if(ModeUtil.lookup(result) == -1)
            result = -1;
        if(result!=-1)
            return result;
        // Otherwise take the known code whose normalized widths are closest
        unitLen = ModeUtil.sum(src);
        int num_patterns = 8;
        float[] srcNormed = new float[num_patterns];
        for(int i=0;i<num_patterns;i++)
        {
            float ret_local = (float)src[i]/unitLen;
            srcNormed[i] = ret_local;
        }
        int resultIdx = -1;
        float bestDistance = Float.MAX_VALUE;
        // Uses squared distance with an early exit; ties keep the earlier code, and the code
        // value, not its index, is returned.
        for(int i=0;i<patterns.length;i++)
        {
            float[] cur = patterns[i];
            float acc=0;
            for (int j=0;j<8;j++)
            {
                float diff = cur[j] - srcNormed[j];
                acc+=diff*diff;
                if(acc>=bestDistance)
                    break;
            }
            if (acc<bestDistance)
            {
                resultIdx = ModeUtil.codes[i];
                bestDistance = acc;
            }
        }

        return resultIdx;
    }
}
