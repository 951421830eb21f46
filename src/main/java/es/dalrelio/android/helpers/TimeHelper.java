/*
 * Converts between Unix-epoch instants and second counts measured from the start of 2001 in UTC,
 * optionally shifted by the default time zone's offset, and formats second counts as
 * hour-minute-second text with Joda-Time. The methods do not call each other;
 * convert2001DateWithLocal adds the zone offset and convertfrom2001Date subtracts it.
 */
package es.dalrelio.android.helpers;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class TimeHelper {

    public static Long convert2001Date(long dateToConvert){
        DateTime jan1st2001 = new DateTime("2001-01-01T00:00:00.000-00:00");

        // Number of ms since 01/01/2001 00:00:00 UTC
        long noOfMsSinceJan1st2001 = new DateTime(dateToConvert - jan1st2001.getMillis()).getMillis();

        // Integer division truncates toward zero: 90500 ms past the 2001 base gives 90 seconds.
        long noOfSecondsSinceJan1st2001 = noOfMsSinceJan1st2001/1000;

        return noOfSecondsSinceJan1st2001;
    }

    public static Long getCurrentSecondsWithUTC(){
        return DateTime.now().getMillis() / 1000;
    }

    public static String convertDelayTimeToSeconds(Long chargesInSeconds){

        DateTimeZone zone = DateTimeZone.getDefault();

        // Treats chargesInSeconds as epoch seconds to pick the zone offset in ms; the same offset
        // is then taken off the charge instant, the reference time and the UTC base below.
        long offset = zone.getOffset(new DateTime(chargesInSeconds * 1000));

        DateTime chargesTime = new DateTime( chargesInSeconds * 1000  - offset);

        //mark date time
        DateTime epoch = DateTime.now().minus(offset).withYear(1970).withMonthOfYear(1).withDayOfYear(1);
        // The reference keeps the current time of day, so this period, and the text built from it,
        // change with when the call runs.
        Period period = new Period(epoch, chargesTime);

        DateTimeZone utcZone = DateTimeZone.UTC;
        DateTime markTimeUTC = new DateTime(0 - offset);

        DateTime chargesDateTimeBackToLocal = markTimeUTC.withZone(utcZone);

        chargesDateTimeBackToLocal = chargesDateTimeBackToLocal.plus(period);
        // Only the clock fields are printed, so whole days added by the period do not show.
        String formatedDate = chargesDateTimeBackToLocal.toString(DateTimeFormat.forPattern("HH:mm:ss"));

        return formatedDate;
    }

    public static String convertDelayTimeToSecondsUTC(Long chargesInSeconds){

        final DateTime chargesDateTime = new DateTime(chargesInSeconds * 1000, DateTimeZone.UTC);
        // The reference keeps the current UTC time of day; with the clock at 00:00:00 UTC, 5400
        // seconds gives a period of 1h30m and prints 01:30:00.
        DateTime epoch = DateTime.now(DateTimeZone.UTC).withYear(1970).withMonthOfYear(1).withDayOfYear(1);
        Period period = new Period (epoch, chargesDateTime);
        // Two-digit hours, minutes and seconds joined by colons; years, months, weeks and days of
        // the period are not printed.
        final PeriodFormatter formatter = new PeriodFormatterBuilder()
                .minimumPrintedDigits(2)
                .printZeroAlways()
                .appendHours()
                .appendSuffix(":")
                .printZeroAlways()
                .appendMinutes()
                .appendSuffix(":")
                .printZeroAlways()
                .appendSeconds()
                .toFormatter();

        return period.toString(formatter);
    }

    public static Long convert2001DateWithLocal(long dateToConvert){

        DateTimeZone zone = DateTimeZone.getDefault();

        // Offset in ms at the given instant; with a +1h zone, an input equal to the 2001 base
        // gives (base + 3600000 - base) / 1000 = 3600.
        long offset = zone.getOffset(dateToConvert);

        DateTime jan1st2001 = new DateTime("2001-01-01T00:00:00.000-00:00");
        // Number of ms since 01/01/2001 00:00:00 UTC, shifted by the local offset
        long noOfMsSinceJan1st2001 = new DateTime((dateToConvert + offset) - jan1st2001.getMillis()).getMillis();

        long noOfSecondsSinceJan1st2001 = noOfMsSinceJan1st2001/1000;

        return noOfSecondsSinceJan1st2001;
    }

    public static Long convertfrom2001Date(long secondsToAdd){
        DateTimeZone zone = DateTimeZone.getDefault();
        // Milliseconds of 01/01/2001 00:00:00 UTC plus the given seconds, minus the local offset
        long timeMs = (secondsToAdd * 1000) + new DateTime("2001-01-01T00:00:00.000-00:00", zone).getMillis();
        // The offset is looked up at the already shifted instant, so 3600 seconds in a +1h zone
        // gives back the 2001 base itself.
        long timeMs2 = timeMs - zone.getOffset(timeMs);
        DateTime date = new DateTime(timeMs2);


        return date.getMillis();
    }
}
