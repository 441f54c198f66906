/*
 * Five size classes; ordinals run in declaration order, Unknown first.
 */
package app.map;

public enum ShipSize {
    Unknown,
    VerySmall,
    Small,
    Medium,
    Large;

}
