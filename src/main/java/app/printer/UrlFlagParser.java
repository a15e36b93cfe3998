/*
 * Turns a URL's query parameters into a bitmask of option flags.
 */
package app.printer;

import java.util.Map;

import common.UrlUtils;

public final class UrlFlagParser {
	public static int parseFlags(String url) {
        int opts = 0;
        Map<String, String> map = UrlUtils.parseQuery(url);
        String pid    = map.get("pid");
        String surl   = map.get("surl");
        String sauth  = map.get("sauth");
        String sdef   = map.get("sdef");
        String dp 	  = map.get("dp");
        
        // No flag is set without a non-empty surl; for example surl=x&pid=7&dp=1 gives 4|8 = 12,
        // while pid=7 alone gives 0.
        if (surl != null && !surl.isEmpty()) {
            if (pid != null && !pid.isEmpty()) {
                opts |= 4;
            }
            // Only the exact string "1" sets these flags; "true" or "01" do not.
            if (sauth != null && "1".equals(sauth)) {
                opts |= 2;
            }
            if (sdef != null && "1".equals(sdef)) {
                opts |= 1;
            }
            if (dp != null && "1".equals(dp)) {
                opts |= 8;
            }
        }
        return opts;
    }
}
