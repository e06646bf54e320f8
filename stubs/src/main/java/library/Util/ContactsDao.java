// Stand-in for library.Util.ContactsDao (the app's utility library, not served by any registry):
// reads the device's phone contacts through ContactsContract. Without the READ_CONTACTS
// permission the list is empty.
package library.Util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ContactsDao {

    private final Context context;

    public ContactsDao(Context context) {
        this.context = context;
    }

    /** Each contact phone as "name:number". */
    public List<String> getContacts() {
        List<String> contacts = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return contacts;
        }
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                contacts.add(cursor.getString(0) + ":" + cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
