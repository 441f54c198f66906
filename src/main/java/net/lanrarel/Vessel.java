/*
 * Holds the latest known state of one vessel and keeps every vessel built through the constructor
 * in a shared static map keyed by its id, so decoders can look a vessel up and update it in place.
 * Its public fields are filled elsewhere from a server record. describe and getDisplayName turn
 * them into short display strings, and the two static text methods map numeric status and type
 * codes to labels. Loading the class dereferences MainActivity.instance, so that must be set
 * before a Vessel is first used.
 */
package net.lanrarel;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.osmdroid.util.GeoPoint;
import app.map.FormatUtils;
import app.map.PolylineHolder;

public final class Vessel {

    /**
     * Registry keyed by a boxed Integer id. Lookups must pass an int, because a Long key never
     * equals an Integer key.
     */
    public static final HashMap vessels = new HashMap();
    public int number;
    public String name;
    public String destination;
    public int flags = 0;
    public int rateOfTurn;
    public int reportId;
    public int boatType;
    public int category;
    public float maxSpeed;
    public int navStatus;
    public float speed;
    public float course;
    public GeoPoint position;
    public float draught;
    public int heading;
    public int positionAccuracy;
    public String callSign;
    public int transmitterClass;
    public int specialCargo;
    public int country;
    public java.util.Calendar eta;
    public java.util.Calendar lastReceived;
    public java.util.Calendar lastSeen;
    public int reportAge;
    /**
     * True when the last sighting was more than 900 seconds old at decode time.
     */
    public boolean stale;
    public PolylineHolder details;
    public final int mmsi;
    public int width;
    public int length;
    // not sent by the server: unknown
    public int imo;
    public int destinationCountry;
    public int previousPort;
    public boolean forOrder;
    public String previousDestination;
    public Calendar previousPortDeparture;

    static {
        // Runs once on class load and needs MainActivity.instance to be non-null.
        MainActivity.instance.getResources().getDrawable(R.drawable.o_s);
    }

    /**
     * Builds an age prefix followed by a colon, then the status label, then the speed and call
     * sign, each added after a comma. When lastSeen is null the age prefix is left out.
     */
    public final String describe() {
        String result = "";
        if(lastSeen != null) {
            Calendar now = Calendar.getInstance();
            long seconds = (now.getTimeInMillis() - lastSeen.getTimeInMillis()) / 1000L;
            String age;
            // Below one minute the age is the raw second count, so 45 seconds gives 45.
            if (seconds < 60L) {
                age = seconds + "";
            } else {
                int hours = (int) (seconds / 3600L);
                int minutes = (int) (seconds % 3600L / 60L);
                // Below 12 hours the minutes round up when more than 30 seconds remain, and the
                // hour count is prefixed only when it is non-zero. For 150 seconds, hours is 0,
                // minutes is 2 and the remainder is 30, so the age is 2.
                if (hours < 12) {
                    if (seconds % 60L > 30L) {
                        minutes++;
                    }
                    age = (hours > 0 ? hours + "" : "") + minutes + "";
                } else if (hours >= 24) {
                    // same day shows a time, otherwise a date
                    age = now.get(Calendar.DAY_OF_YEAR) == lastSeen.get(Calendar.DAY_OF_YEAR) && now.get(Calendar.YEAR) == lastSeen.get(Calendar.YEAR)
                            ? FormatUtils.formatTime(lastSeen, "")
                            : FormatUtils.formatDate(lastSeen);
                } else {
                    // From 12 to 23 hours only whole hours show, rounded up past half an hour.
                    // 45000 seconds gives 12 hours and 30 minutes, so the age is 12.
                    age = (minutes > 30 ? hours + 1 : hours) + "";
                }
            }
            result += age + ": ";
        }
        result += navStatusText(navStatus);

        // Speed shows only above 0.1, with at most two fraction digits, so 7.5 gives 7.5.
        if (this.speed > 0.1) {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            result += ", " + decimalFormat.format(this.speed) + "";
        }
        if (callSign != null && callSign.length() > 0) {
            result += (", " + callSign);
        }
        return result;
    }

    /**
     * Prefers the name with the number in brackets, so a name X with number 42 gives X (42).
     * Without a name it uses a positive number, and otherwise the mmsi, for example 123456789.
     */
    public final String getDisplayName() {
        String result ="";
        if(name != null && name.length() > 0) {
            result += name;
            if(number > 0) {
                result += (" (" + number + ")");
            }
        } else if(number > 0) {
            result += number;
        } else {
            result += mmsi;
        }
        return result;
    }

    /**
     * Registering replaces any earlier entry with the same mmsi, so callers look up first and
     * construct only on a miss, as the message handler does.
     */
    public Vessel(int mmsi) {
        this.mmsi = mmsi;
        vessels.put(mmsi, this);
    }


    /**
     * Maps codes 0 to 8 to labels. Every other value, including the 9 to 255 that a single byte
     * can carry, gives Unknown.
     */
    public static String navStatusText(int navStatus) {
        switch (navStatus) {
            case 0:
                return "Under Way";
            case 1:
                return "At Anchor";
            case 2:
                return "Not under Command";
            case 3:
                return "Restricted Maneuverability";
            case 4:
                return "Constrained by her Draft";
            case 5:
                return "Moored";
            case 6:
                return "Aground";
            case 7:
                return "Engaged in Fishing";
            case 8:
                return "Under Way Sailing";
            default:
                return "Unknown";
        }
    }


    /**
     * Codes 0 to 21 are split over three nested switches. Codes 3 and 16 give an empty string,
     * while 12 and any code outside 0 to 21 give Other.
     */
    public static String boatTypeText(int boatType) {
        String text;
        switch(boatType) {
            case 0:
                text = "No Boat";
                return text;
            case 1:
                text = "Pilot Boat";
                return text;
            case 2:
                text = "Search and Rescue";
                return text;
            case 3:
                text = "";
                return text;
            case 4:
                text = "Port Tender";
                return text;
            case 5:
                text = "Anti Pollution";
                return text;
            case 6:
                text = "Law Enforcement";
                return text;
            case 7:
                text = "Local";
                return text;
            case 8:
                text = "Medical Transport";
                return text;
            default:
                switch(boatType) {
                    case 9:
                        text = "Passenger Ship";
                        return text;
                    case 10:
                        text = "Cargo Ship";
                        return text;
                    case 11:
                        text = "Tanker";
                        return text;
                    default:
                        switch(boatType) {
                            default:
                                text = "Other";
                                break;
                            case 13:
                                text = "High Speed Craft";
                                return text;
                            case 14:
                                text = "Wing in Ground Craft";
                                return text;
                            case 15:
                                text = "Fishing Boat";
                                return text;
                            case 16:
                                text = "";
                                break;
                            case 17:
                                text = "Dredger";
                                return text;
                            case 18:
                                text = "Dive Boat";
                                return text;
                            case 19:
                                text = "Military Operations";
                                return text;
                            case 20:
                                text = "Sail Boat";
                                return text;
                            case 21:
                                text = "Pleasure Craft";
                                return text;
                        }
                }

                return text;
        }
    }
}
