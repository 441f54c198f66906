/*
 * Holds one vessel's fixed details, with upper-cased copies of the name and country computed once
 * at construction. The two static collections are shared across all instances.
 */
package app.map;

import java.util.ArrayList;
import java.util.HashMap;

public final class VesselData {
   public static final ArrayList vesselList = new ArrayList<>();
   public static final HashMap vesselIndex = new HashMap<>();
   public final String locode;
   public final int mmsi;
   public final String vesselName;
   public final String country;
   public final float length;
   public final float width;
   public final ShipSize size;
   public final String nameUpper;
   public final String countryUpper;

   public VesselData(String locode, int mmsi, String name, String country, float length, float width, ShipSize size) {
      this.locode = locode;
      this.mmsi = mmsi;
      this.vesselName = name;
      this.country = country;
      this.length = length;
      this.width = width;
      this.size = size;
      // The name must be non-null because it is upper-cased unconditionally; a null country leaves
      // countryUpper null too.
      this.nameUpper = name.toUpperCase();
      this.countryUpper = country != null ? country.toUpperCase() : null;
   }
}
