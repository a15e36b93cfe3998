package app.printer;

import java.util.Map;

public final class OptionKeyAliases {

    /**
     * Copies each option value to its alias key as well.
     *
     * @param options map of option keys to values
     */
    public final static void applyAliases(Map<String, String> options) {
        // Each key of titleKeyMap that has a value in options gets that value under its mapped key
        // too. An existing entry there is overwritten, and the source key is kept.
        Map<String, String> aliases = PrintJobKeys.titleKeyMap;
        if (null != aliases) {
            if (!aliases.isEmpty()) {
                if (null != options) {
                    if (!options.isEmpty()) {
                        // The loop runs over the alias map, not options, so the puts into options
                        // do not disturb it.
                        for (String option : aliases.keySet()) {
                            String val = options.get(option);
                            if (null != val) {
                                String alias = aliases.get(option);
                                options.put(alias, val);
                            }
                        }
                    }
                }
            }
        }
    }
}
