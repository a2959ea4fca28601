package com.lorrivio.fitter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;

import com.lorrivio.fitter.ui.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Facts about the device and the app.
 */
public class AppContext {

    private AppContext() {
    }

    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * android:versionName of the manifest.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0: only the basic package fields are needed for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new RuntimeException(e);
        }
    }

    /**
     * The Wi-Fi MAC address the system reports, which identifies a visitor.
     */
    public static String getMac(Context context) {
        // Uses the application context so the service does not hold on to an Activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * One entry per phone number in the contacts, sorted by name, none checked.
     */
    public static List<ContactInfo> getPhoneContacts(Context context) {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        // Only name and number are read, in that order; getString(0) and getString(1) below follow
        // this projection.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER },
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // A null cursor gives an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A contact with two numbers gives two entries with the same name.
                contacts.add(new ContactInfo(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return contacts;
    }
}
