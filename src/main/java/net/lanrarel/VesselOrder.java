/*
 * Abstract Comparable base declaring only a zero default index.
 */
package net.lanrarel;

import java.util.HashMap;

public abstract class VesselOrder implements Comparable {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        new HashMap<>();
    }
}
