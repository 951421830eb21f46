/*
 * Collects static helpers used across the app: clock conversions against the default zone or a
 * fixed 2001 base, duration and number formatting, Crashlytics logging, image file naming, mapping
 * recharge error statuses to string resources, browser and uninstall intents, and zero padding of
 * passwords. The only shared state is the number formatter and the base constant.
 */
package es.dalrelio.android.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;

import es.dalrelio.android.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /**
     * Fixed base in epoch milliseconds, subtracted by getTimeSince2001.
     */
    static long time2001 = 978307200000L; //(millis)

    public static Date getUTCTime(long now) {
            TimeZone zone = TimeZone.getDefault();
            Date date = new Date(now - zone.getRawOffset());
            // The raw offset is always removed; DST savings are removed too only when both the
            // shifted date and that date minus the savings fall in daylight time, so near a
            // transition only the raw offset may be taken off. With raw +1h and 1h savings in
            // midsummer, two hours in total are subtracted.
            return (!(zone.inDaylightTime(date)) || !(zone.inDaylightTime(new Date(date.getTime() - zone.getDSTSavings())))) ? date : new Date(date.getTime() - zone.getDSTSavings());
    }

    /**
     * Elapsed milliseconds as HH:mm:ss, with hours going past 24; 5400000 ms gives 01:30:00.
     */
    public static String formatDuration(long millis) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", millis / 3600000, (millis / 60000) % 60, (millis / 1000) % 60);
    }

    public static long getTimeSince2001() {
        // - time2001: used as reference base
        // - new Date().getTime() (currentTimeMillis)
        return new Date().getTime() - time2001;
    }

    public static void throwError(Throwable exception){
        // Records the throwable in Crashlytics as a non-fatal report; logThrowError below only
        // adds a text line to the crash log.
        Crashlytics.logException(exception);
    }

    public static void logThrowError(String error){
        Crashlytics.log(error);
    }
    /**
     * Shared public formatter with grouping separators and exactly three decimals, so 1234.5f
     * prints as 1,234.500 under English symbols.
     */
    public static DecimalFormat numberFormat = new DecimalFormat("#,##0.000");
    public static String formatNumber(float tempNum){
        return numberFormat.format(tempNum);
    }

    public static String createImageName(String subfix) {
        Date now = new Date();

        SimpleDateFormat simpleDate = new SimpleDateFormat("ddMMyyyy_HHmmss");
        // Day, month and four-digit year, then the time in the default zone to the second; two
        // calls in the same second with the same subfix give the same name.
        String strDate = simpleDate.format(now);
        return strDate+"_"+subfix+".jpg";
    }

    /**
     * Statuses 1 and 11 return at once. Status 11 passes paybackAmount as the format argument of
     * its string. Any other status gets the message of status 0.
     */
    public static String processErrorCharge(Context context, int status, Float paybackAmount) {
        int id;
        switch (status){
            case 0:
                id = R.string.recharge_error_message_0;
                break;

            case 1:
                return context.getString(R.string.recharge_error_message_1);

            case 2:
                id = R.string.recharge_error_message_2;
                break;

            case 3:
                id = R.string.recharge_error_message_3;
                break;

            case 4:
                id = R.string.recharge_error_message_4;
                break;

            case 5:
                id = R.string.recharge_error_message_5;
                break;

            case 6:
                id = R.string.recharge_error_message_6;
                break;

            case 7:
                id = R.string.recharge_error_message_7;
                break;

            case 8:
                id = R.string.recharge_error_message_8;
                break;

            case 9:
                id = R.string.recharge_error_message_9;
                break;

            case 10:
                id = R.string.recharge_error_message_10;
                break;

            case 11:
                return context.getString(R.string.recharge_error_message_11,paybackAmount);

            default: id = R.string.recharge_error_message_0;

        }

        return context.getString(id);
    }


    public static void openBrowser(final String url, AppCompatActivity activity) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // Throws ActivityNotFoundException when no installed app handles the URI.
        activity.startActivity(i);
    }

    public static boolean checkOldIbilIsInstalled(PackageManager packageManager) {
        try {
            // Only presence matters: any package info for this name means installed, and
            // NameNotFoundException means absent.
            packageManager.getPackageInfo("es.dalrelio.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the system intent to uninstall the old ibil package.
     */
    public static void removeOldIbilPackage(FragmentActivity activity) {
        Uri packageUri = Uri.parse("package:es.dalrelio.android");
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);

        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(uninstallIntent);
    }

    public static String fillPassword(String pass){
        int MAX_LENGTH = 6;
        String pad = "0";
        // Right-pads with 0 up to six characters, so 12 becomes 120000; longer input is returned
        // unchanged, and null throws on length().
        if (pass.length() < MAX_LENGTH) {
            for (int i = pass.length(); i < MAX_LENGTH; i++) {
                pass += pad;
            }
        }
        return pass;
    }
}
