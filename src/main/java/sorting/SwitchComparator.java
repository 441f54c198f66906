/*
 * Compares two list entries in one of two ways picked by kind. Kind 1 casts both to VesselData and
 * orders by size, largest first, then by vesselName. Every other kind casts both to Pair and
 * orders by the second element as a String.
 */
package sorting;

import java.util.Comparator;

import app.map.VesselData;
import kotlin.Pair;

/**
 * Orders lists by kind. Kind 1: port search results, larger ports first, then by name.
 * Kind 7: My Fleet rows (MMSI, name), by name; unnamed rows last.
 */
public final class SwitchComparator implements Comparator<Object> {
    public final int kind;

    public SwitchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 1:
                VesselData portA = (VesselData) a;
                VesselData portB = (VesselData) b;
                // Comparing b's size to a's reverses the natural order, so larger sizes come
                // first.
                int bySize = portB.size.compareTo(portA.size);
                return bySize != 0 ? bySize : portA.vesselName.compareTo(portB.vesselName);
            default:
                String nameA = (String) ((Pair) a).getSecond();
                String nameB = (String) ((Pair) b).getSecond();
                if (nameA == null || nameB == null) {
                    // Null names sort after every non-null name, and two nulls count as equal. For
                    // example, (null, "A") gives 1 and ("A", null) gives -1.
                    return nameA == null ? (nameB == null ? 0 : 1) : -1;
                }
                return nameA.compareTo(nameB);
        }
    }
}
