/*
 * Named entry ordered by name via String.compareTo; comparing with a non-NamedItem throws
 * ClassCastException.
 */
package app.map;

import java.util.ArrayList;

public final class NamedItem implements Comparable {
    public static final ArrayList items;

    public String name;

    static {
        items = new ArrayList<>();
    }

    @Override
    public final int compareTo(final Object o) {
        final String name = ((NamedItem)o).name;
        return this.name.compareTo(name);
    }
}
