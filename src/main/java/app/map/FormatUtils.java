/*
 * Static helpers for display text. They format coordinates as decimal degrees or as degrees,
 * minutes and seconds with a hemisphere letter, and calendar days as Today, Yesterday or a date in
 * a given pattern. They also give the status bar height in pixels and decode HTML character
 * references and line breaks. The shared DecimalFormat is set to four fraction digits on each
 * decimal coordinate call, while each date method builds a new SimpleDateFormat per call.
 */
package app.map;

import android.content.res.Resources;
import android.util.TypedValue;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class FormatUtils {
    public static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("d MMM ''yy");

    static {
        new SimpleDateFormat("d MMM ''yy, H:mm");
    }

    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat();

    /**
     * With decimal set, the result is the signed value with at most 4 fraction digits and a char
     * 176 suffix, and no hemisphere letter. Otherwise the sign picks the letter: negative gives W
     * or S, anything else E or N.
     */
    public static String formatCoordinate(double value, boolean longitude, boolean decimal) {
        int seconds;
        int negative;
        int minutes;
        float abs;
        // The value is narrowed to float, so only about seven significant digits take part.
        float coordinate = (float) value;
        if (decimal) {
            DecimalFormat preciseCoordinateFormat = DECIMAL_FORMAT;
            preciseCoordinateFormat
                    .setMaximumFractionDigits(4);
            String format = preciseCoordinateFormat
                    .format(coordinate).toString() + Character.toString((char) 176);
            return format;
        }
        if (coordinate < 0.0f) {
            abs = coordinate * -1.0f;
            negative = 1;
        } else {
            negative = 0;
            abs = coordinate;
        }
        // Example: 12.5 gives degrees 12 and fraction 0.5, so 30 whole minutes and no remainder;
        // seconds stays -1 and only degrees and minutes are printed. A whole number such as 12.0
        // sets minutes to -1 and prints degrees only.
        int degrees = (int) abs;
        float fraction = abs - degrees;
        seconds = -1;
        if (fraction > 0.0f) {
            float totalMinutes = fraction * 60.0f;
            minutes = (int) totalMinutes;
            fraction = totalMinutes - minutes;
            if (fraction > 0.0f) {
                // Seconds round half up, so a remainder of 59.6 seconds becomes 60 and is carried
                // below.
                seconds = (int) ((fraction * 60.0f) + 0.5f);
            }
        } else {
            minutes = -1;
        }
        // Carry rounded-up seconds and minutes into the next unit
        if (seconds > 59) {
            minutes++;
            seconds = 0;
        }
        if (minutes > 59) {
            degrees++;
            minutes = 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(degrees) + Character.toString((char) 176));
        if (minutes >= 0) {
            // Minutes and seconds are padded to two digits, e.g. 5 prints as 05.
            if (minutes < 10) {
                sb.append("0");
            }
            sb.append(minutes + "'");
            if (seconds >= 0) {
                if (seconds < 10) {
                    sb.append("0");
                }
                sb.append(seconds + "\"");
            }
        }
        sb.append(" ");
        char[] cArr = new char[1];
        if (negative == 0) {
            cArr[0] = longitude ? 'E' : 'N';
        } else {
            cArr[0] = longitude ? 'W' : 'S';
        }
        sb.append(cArr);
        return sb.toString();
    }

    public static String formatDate(Calendar calendar, String pattern) {

        String formattedDate;
        if (calendar == null) {
            // A null calendar shows a dash.
            formattedDate = "-";
        } else {
            String result = "Today";
            Calendar today = Calendar.getInstance();

            label61:
            {
                label60:
                {
                    int day = today.get(Calendar.DAY_OF_YEAR);
                    int year = today.get(Calendar.YEAR);

                    // Both day of year and year must match, so the same day in another year is not
                    // Today.
                    if (day == calendar.get(Calendar.DAY_OF_YEAR) && year == calendar.get(Calendar.YEAR)) {
                        break label60;
                    }

                    // Stepping back one day also rolls the year, so on the first day of a year the
                    // last day of the previous year still counts as Yesterday.
                    today.add(Calendar.DATE, -1);
                    int yesterdayDay = today.get(Calendar.DAY_OF_YEAR);
                    int yesterdayYear = today.get(Calendar.YEAR);

                    if (yesterdayDay == calendar.get(Calendar.DAY_OF_YEAR) && yesterdayYear == calendar.get(Calendar.YEAR)) {
                        result = "Yesterday";
                        break label61;
                    }
                    // Any other day, earlier or later, is formatted with the given pattern.
                    result = new SimpleDateFormat(pattern).format(calendar.getTime());
                }

            }
            formattedDate = result;
        }

        return formattedDate;
    }

    public static String formatDate(Calendar calendar) {
        return formatDate(calendar, "d MMM ''yy");
    }

    /**
     * Formats the time of day of calendar with pattern.
     */
    public static String formatTime(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    public static String formatDateTime(Calendar calendar) {
        // Today and Yesterday also get the time suffix, e.g. 'Yesterday, 9:05'.
        return formatDate(calendar, "d MMM ''yy") + new SimpleDateFormat(", H:mm").format(calendar.getTime());
    }

    public static int getStatusBarHeight(Resources resources) {
        // Looks up the platform's status_bar_height dimension; an identifier of 0 means it does
        // not exist.
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");

        if (identifier > 0) return resources.getDimensionPixelSize(identifier);

        // The fallback is 24 dp converted to pixels, e.g. 48 px at a density of 2.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
    }

    /**
     * Replaces decimal numeric references first and hex ones second, e.g. "&#65;&#x42;" gives
     * "AB". Then each <br> form becomes a newline, four named entities are decoded, and the result
     * is trimmed.
     */
    public static String decodeHtmlEntities(String input) {

        Pattern p = Pattern.compile("&#\\b(\\d+?)\\b;", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input); // get a matcher object For our regex pattern

        // Each replacement rebuilds the matcher on the new string and searches again from its
        // start, so references are replaced one at a time from left to right.
        while (m != null && m.find()) {

            input =
                    input.substring(0, m.start())
                            + (char) Integer.valueOf(m.group(1)).intValue()
                            + (m.end() < input.length() ? input.substring(m.end()) : "");
            m = p.matcher(input);

        }

        // Hex references use the same loop. A body that is not valid hex, e.g. &#xZZ;, makes
        // Integer.valueOf throw NumberFormatException.
        p = Pattern.compile("&#x(.+?);", Pattern.CASE_INSENSITIVE);
        m = p.matcher(input); // get a matcher object For our regex pattern

        while (m != null && m.find()) {
            input =
                    input.substring(0, m.start())
                            + (char) Integer.valueOf(m.group(1), 16).intValue()
                            + (m.end() < input.length() ? input.substring(m.end()) : "");
            m = p.matcher(input);
        }

        // &amp; is replaced last, so '&amp;lt;' ends as '&lt;' rather than '<'. Numeric references
        // were decoded before this step, so '&amp;#65;' becomes '&#65;' and stays that way.
        return input.replace("<br>", "\n")
                .replace("<br/>", "\n")
                .replace("<br />", "\n")

                // some other basic HTML escape codes
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&")
                .trim();
    }
}
