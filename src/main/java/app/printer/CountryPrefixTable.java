package app.printer;

import java.util.ArrayList;
import java.util.List;

/** EAN-13 country prefix table */
final class CountryPrefixTable {
  /**
   * Each entry holds one prefix or an inclusive low and high bound, taken from the first three
   * digits of an EAN-13 code, so values lie in 0 to 999. An array of length one matches a single
   * prefix. An array of length two matches every prefix from its first value to its second, so {
   * 400, 440 } covers 41 prefixes.
   */
  final List<int[]> prefixRanges = new ArrayList<>();
  /**
   * Parallel to prefixRanges: the code at index i belongs to the range at index i, so both lists
   * must always grow together and keep equal size. A value may join two codes with a slash. The
   * same code can appear at several indexes, so a code does not lead back to a single range.
   */
  final List<String> countryCodes = new ArrayList<>();

  /**
   * Fills the table once. The lock and the emptiness check make later or concurrent calls return
   * without adding duplicate entries. Entries go in ascending order of their lower bound and do
   * not overlap. Prefixes in the gaps, such as 020 to 029 or 140 to 299, have no entry.
   */
  final synchronized void populate() {
    // Only prefixRanges is checked, which relies on both lists being filled in the same calls.
    if (!prefixRanges.isEmpty()) return;
    // The int range 0 to 19 stands for the three-digit prefixes 000 to 019, since leading zeros
    // are not kept in an int.
    prefixRanges.add(new int[] { 0, 19 }); countryCodes.add("US/CA"); // GS1 US
    prefixRanges.add(new int[] { 30, 39 }); countryCodes.add("US");
    // Same code as the first entry. US/CA covers two separate ranges, and 030 to 039 between them
    // maps to US alone.
    prefixRanges.add(new int[] { 60, 139 }); countryCodes.add("US/CA"); // GS1 US
    prefixRanges.add(new int[] { 300, 379 }); countryCodes.add("FR"); //GS1 France
    prefixRanges.add(new int[] { 380 }); countryCodes.add("BG"); // GS1 Bulgaria
    prefixRanges.add(new int[] { 383 }); countryCodes.add("SI"); // GS1 Slovenia
    prefixRanges.add(new int[] { 385 }); countryCodes.add("HR"); // GS1 Croatia
    prefixRanges.add(new int[] { 387 }); countryCodes.add("BA"); // GS1 BIH
    prefixRanges.add(new int[] { 400, 440 }); countryCodes.add("DE"); // GS1 Germany
    prefixRanges.add(new int[] { 450, 459 }); countryCodes.add("JP"); // GS1 Japan
    prefixRanges.add(new int[] { 460, 469 }); countryCodes.add("RU"); // GS1 Russia
    prefixRanges.add(new int[] { 471 }); countryCodes.add("TW"); // GS1 Taiwan
    prefixRanges.add(new int[] { 474 }); countryCodes.add("EE"); // GS1 Estonia
    prefixRanges.add(new int[] { 475 }); countryCodes.add("LV"); // GS1 Latvia
    prefixRanges.add(new int[] { 476 }); countryCodes.add("AZ"); // GS1 Azerbaijan
    prefixRanges.add(new int[] { 477 }); countryCodes.add("LT"); // GS1 Lithuania
    prefixRanges.add(new int[] { 478 }); countryCodes.add("UZ"); // GS1 Uzbekistan
    prefixRanges.add(new int[] { 479 }); countryCodes.add("LK"); // GS1 Sri Lanka
    prefixRanges.add(new int[] { 480 }); countryCodes.add("PH"); // GS1 Philippines
    prefixRanges.add(new int[] { 481 }); countryCodes.add("BY"); // GS1 Belarus
    prefixRanges.add(new int[] { 482 }); countryCodes.add("UA"); // GS1 Ukraine
    prefixRanges.add(new int[] { 484 }); countryCodes.add("MD"); // GS1 Moldova
    prefixRanges.add(new int[] { 485 }); countryCodes.add("AM"); // GS1 Armenia
    prefixRanges.add(new int[] { 486 }); countryCodes.add("GE"); // GS1 Georgia
    prefixRanges.add(new int[] { 487 }); countryCodes.add("KZ"); // GS1 Kazakhstan
    prefixRanges.add(new int[] { 489 }); countryCodes.add("HK"); // GS1 Hong Kong
    // Japan's second range. Ordering by lower bound places it after the single-prefix entries 471
    // to 489, not next to 450 to 459.
    prefixRanges.add(new int[] { 490, 499 }); countryCodes.add("JP"); // GS1 Japan
    prefixRanges.add(new int[] { 500, 509 }); countryCodes.add("GB"); // GS1 UK
    prefixRanges.add(new int[] { 520 }); countryCodes.add("GR"); // GS1 Greece
    prefixRanges.add(new int[] { 528 }); countryCodes.add("LB"); // GS1 Lebanon
    prefixRanges.add(new int[] { 529 }); countryCodes.add("CY"); // GS1 Cyprus
    prefixRanges.add(new int[] { 531 }); countryCodes.add("MK"); // GS1 Macedonia
    prefixRanges.add(new int[] { 535 }); countryCodes.add("MT"); // GS1 Malta
    prefixRanges.add(new int[] { 539 }); countryCodes.add("IE"); // GS1 Ireland
    prefixRanges.add(new int[] { 540, 549 }); countryCodes.add("BE/LU"); // GS1 Belgium & Luxembourg
    prefixRanges.add(new int[] { 560 }); countryCodes.add("PT"); // GS1 Portugal
    prefixRanges.add(new int[] { 569 }); countryCodes.add("IS"); // GS1 Iceland 
    prefixRanges.add(new int[] { 570, 579 }); countryCodes.add("DK"); // GS1 Denmark
    prefixRanges.add(new int[] { 590 }); countryCodes.add("PL"); // GS1 Poland 
    prefixRanges.add(new int[] { 594 }); countryCodes.add("RO"); // GS1 Romania 
    prefixRanges.add(new int[] { 599 }); countryCodes.add("HU"); // GS1 Hungary 
    prefixRanges.add(new int[] { 600, 601 }); countryCodes.add("ZA"); // GS1 South Africa 
    prefixRanges.add(new int[] { 603 }); countryCodes.add("GH"); // GS1 Ghana 
    prefixRanges.add(new int[] { 608 }); countryCodes.add("BH"); // GS1 Bahrain 
    prefixRanges.add(new int[] { 609 }); countryCodes.add("MU"); // GS1 Mauritius 
    prefixRanges.add(new int[] { 611 }); countryCodes.add("MA"); // GS1 Morocco 
    prefixRanges.add(new int[] { 613 }); countryCodes.add("DZ"); // GS1 Algeria 
    prefixRanges.add(new int[] { 616 }); countryCodes.add("KE"); // GS1 Kenya 
    prefixRanges.add(new int[] { 618 }); countryCodes.add("CI"); // GS1 Ivory Coast 
    prefixRanges.add(new int[] { 619 }); countryCodes.add("TN"); // GS1 Tunisia 
    prefixRanges.add(new int[] { 621 }); countryCodes.add("SY"); // GS1 Syria 
    prefixRanges.add(new int[] { 622 }); countryCodes.add("EG"); // GS1 Egypt 
    prefixRanges.add(new int[] { 624 }); countryCodes.add("LY"); // GS1 Libya 
    prefixRanges.add(new int[] { 625 }); countryCodes.add("JO"); // GS1 Jordan 
    prefixRanges.add(new int[] { 626 }); countryCodes.add("IR"); // GS1 Iran 
    prefixRanges.add(new int[] { 627 }); countryCodes.add("KW"); // GS1 Kuwait 
    prefixRanges.add(new int[] { 628 }); countryCodes.add("SA"); // GS1 Saudi Arabia 
    prefixRanges.add(new int[] { 629 }); countryCodes.add("AE"); // GS1 United Arab Emirates 
    prefixRanges.add(new int[] { 640, 649 }); countryCodes.add("FI"); // GS1 Finland 
    prefixRanges.add(new int[] { 690, 695 }); countryCodes.add("CN"); // GS1 China 
    prefixRanges.add(new int[] { 700, 709 }); countryCodes.add("NO"); // GS1 Norway 
    prefixRanges.add(new int[] { 729 }); countryCodes.add("IL"); // GS1 Israel 
    prefixRanges.add(new int[] { 730, 739 }); countryCodes.add("SE"); // GS1 Sweden 
    prefixRanges.add(new int[] { 740 }); countryCodes.add("GT"); // GS1 Guatemala 
    prefixRanges.add(new int[] { 741 }); countryCodes.add("SV"); // GS1 El Salvador 
    prefixRanges.add(new int[] { 742 }); countryCodes.add("HN"); // GS1 Honduras 
    prefixRanges.add(new int[] { 743 }); countryCodes.add("NI"); // GS1 Nicaragua 
    prefixRanges.add(new int[] { 744 }); countryCodes.add("CR"); // GS1 Costa Rica 
    prefixRanges.add(new int[] { 745 }); countryCodes.add("PA"); // GS1 Panama 
    prefixRanges.add(new int[] { 746 }); countryCodes.add("DO"); // GS1 Dominican Republic 
    prefixRanges.add(new int[] { 750 }); countryCodes.add("MX"); // GS1 Mexico 
    prefixRanges.add(new int[] { 754, 755 }); countryCodes.add("CA"); // GS1 Canada 
    prefixRanges.add(new int[] { 759 }); countryCodes.add("VE"); // GS1 Venezuela 
    prefixRanges.add(new int[] { 760, 769 }); countryCodes.add("CH"); // GS1 Switzerland 
    prefixRanges.add(new int[] { 770 }); countryCodes.add("CO"); // GS1 Colombia 
    prefixRanges.add(new int[] { 773 }); countryCodes.add("UY"); // GS1 Uruguay 
    prefixRanges.add(new int[] { 775 }); countryCodes.add("PE"); // GS1 Peru 
    prefixRanges.add(new int[] { 777 }); countryCodes.add("BO"); // GS1 Bolivia 
    prefixRanges.add(new int[] { 779 }); countryCodes.add("AR"); // GS1 Argentina 
    prefixRanges.add(new int[] { 780 }); countryCodes.add("CL"); // GS1 Chile 
    prefixRanges.add(new int[] { 784 }); countryCodes.add("PY"); // GS1 Paraguay 
    // Peru also holds prefix 775, so the code PE occurs at two indexes.
    prefixRanges.add(new int[] { 785 }); countryCodes.add("PE"); // GS1 Peru 
    prefixRanges.add(new int[] { 786 }); countryCodes.add("EC"); // GS1 Ecuador 
    prefixRanges.add(new int[] { 789, 790 }); countryCodes.add("BR"); // GS1 Brazil 
    prefixRanges.add(new int[] { 800, 839 }); countryCodes.add("IT"); // GS1 Italy 
    prefixRanges.add(new int[] { 840, 849 }); countryCodes.add("ES"); // GS1 Spain 
    prefixRanges.add(new int[] { 850 }); countryCodes.add("CU"); // GS1 Cuba 
    prefixRanges.add(new int[] { 858 }); countryCodes.add("SK"); // GS1 Slovakia 
    prefixRanges.add(new int[] { 859 }); countryCodes.add("CZ"); // GS1 Czech Republic 
    prefixRanges.add(new int[] { 860 }); countryCodes.add("YU"); // GS1 Yugoslavia 
    prefixRanges.add(new int[] { 865 }); countryCodes.add("MN"); // GS1 Mongolia 
    prefixRanges.add(new int[] { 867 }); countryCodes.add("KP"); // GS1 North Korea 
    prefixRanges.add(new int[] { 868, 869 }); countryCodes.add("TR"); // GS1 Turkey 
    prefixRanges.add(new int[] { 870, 879 }); countryCodes.add("NL"); // GS1 Netherlands 
    prefixRanges.add(new int[] { 880 }); countryCodes.add("KR"); // GS1 South Korea 
    prefixRanges.add(new int[] { 885 }); countryCodes.add("TH"); // GS1 Thailand 
    prefixRanges.add(new int[] { 888 }); countryCodes.add("SG"); // GS1 Singapore 
    prefixRanges.add(new int[] { 890 }); countryCodes.add("IN"); // GS1 India 
    prefixRanges.add(new int[] { 893 }); countryCodes.add("VN"); // GS1 Vietnam 
    prefixRanges.add(new int[] { 896 }); countryCodes.add("PK"); // GS1 Pakistan
    prefixRanges.add(new int[] { 899 }); countryCodes.add("ID"); // GS1 Indonesia 
    prefixRanges.add(new int[] { 900, 919 }); countryCodes.add("AT"); // GS1 Austria 
    prefixRanges.add(new int[] { 930, 939 }); countryCodes.add("AU"); // GS1 Australia 
    prefixRanges.add(new int[] { 940, 949 }); countryCodes.add("NZ"); // GS1 New Zealand
    prefixRanges.add(new int[] { 955 }); countryCodes.add("MY"); // GS1 Malaysia 
    prefixRanges.add(new int[] { 958 }); countryCodes.add("MO"); // GS1 Macau
  }

}
