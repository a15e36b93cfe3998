/*
 * Holds a fixed integer range with a step size and a sort key, plus a mutable current index that
 * starts at -1. toString prints "index|key", for example "-1|3".
 */
package app.printer;

final class IndexedRange {

    final int minValue;
    final int maxValue;
    final int stepSize;

    final int sortKey;
    int currentIndex = -1;

    IndexedRange(int minVal, int maxVal, int step, int key) {
        
        minValue = minVal;
        maxValue = maxVal;
        stepSize = step;
        sortKey = key;
    }

    @Override
    public String toString() {
        
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(currentIndex)).append("|");
        builder.append(sortKey);
        
        return builder.toString();
    }
}
