package app.printer;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits the digits of an RSS Expanded general purpose field into application identifiers, e.g.
 * "1010A" gives "(10)10A" and "11250101" gives "(11)250101".
 */
final class SegmentTextMapper {

    /**
     * Identifier and its data length; a leading "v" marks a variable length (an upper bound). A
     * three-character key followed by '+' stands for the four-digit identifiers starting with it.
     */
    private static final String TABLE = "00 18,01 14,02 14,10 v20,11 6,12 6,13 6,15 6,16 6,17 6,20 2,21 v20,22 v29,"
            + "30 v8,37 v8,90 v30,91 v30,92 v30,93 v30,94 v30,95 v30,96 v30,97 v30,98 v30,99 v30,"
            + "235 v28,240 v30,241 v30,242 v6,243 v20,250 v30,251 v30,253 v30,254 v20,255 v25,400 v30,401 v30,"
            + "402 17,403 v30,410 13,411 13,412 13,413 13,414 13,415 13,416 13,417 13,420 v20,421 v15,422 3,"
            + "423 v15,424 3,425 v15,426 3,427 v3,710 v20,711 v20,712 v20,713 v20,714 v20,715 v20,"
            + "310+ 6,311+ 6,312+ 6,313+ 6,314+ 6,315+ 6,316+ 6,320+ 6,321+ 6,322+ 6,323+ 6,324+ 6,325+ 6,"
            + "326+ 6,327+ 6,328+ 6,329+ 6,330+ 6,331+ 6,332+ 6,333+ 6,334+ 6,335+ 6,336+ 6,337+ 6,340+ 6,"
            + "341+ 6,342+ 6,343+ 6,344+ 6,345+ 6,346+ 6,347+ 6,348+ 6,349+ 6,350+ 6,351+ 6,352+ 6,353+ 6,"
            + "354+ 6,355+ 6,356+ 6,357+ 6,360+ 6,361+ 6,362+ 6,363+ 6,364+ 6,365+ 6,366+ 6,367+ 6,368+ 6,"
            + "369+ 6,390+ v15,391+ v18,392+ v15,393+ v18,394+ 4,395+ 6,703+ v30,723+ v30,"
            + "7001 13,7002 v30,7003 10,8001 14,8002 v20,8003 v30,8004 v30,8005 6,8006 18,8007 v34,8008 v12,"
            + "8018 18,8020 v25,8100 6,8101 10,8102 2,8110 v70,8200 v70";

    private static final Map<String, String> LENGTHS = new HashMap<>();

    static {
        for (String entry : TABLE.split(",")) {
            int space = entry.indexOf(' ');
            LENGTHS.put(entry.substring(0, space), entry.substring(space + 1));
        }
    }

    private SegmentTextMapper() {
    }

    /**
     * @return the field with each identifier in parentheses, or null for an empty field
     * @throws NotFoundException when the digits start with no known identifier or end too early
     */
    static String toText(String raw) throws NotFoundException {
        if (raw.isEmpty()) {
            return null;
        }
        for (int aiSize = 2; aiSize <= 4; aiSize++) {
            if (raw.length() < aiSize) {
                break;
            }
            String length = LENGTHS.get(raw.substring(0, aiSize));
            if (length == null && aiSize == 4) {
                length = LENGTHS.get(raw.substring(0, 3) + '+');
            }
            if (length != null) {
                boolean variable = length.charAt(0) == 'v';
                int fieldSize = Integer.parseInt(variable ? length.substring(1) : length);
                int end = aiSize + fieldSize;
                if (variable) {
                    end = Math.min(raw.length(), end);
                } else if (raw.length() < end) {
                    throw NotFoundException.getNotFoundInstance();
                }
                String rest = toText(raw.substring(end));
                String field = '(' + raw.substring(0, aiSize) + ')' + raw.substring(aiSize, end);
                return rest == null ? field : field + rest;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
