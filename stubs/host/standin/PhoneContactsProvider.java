package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the phone's contacts (a device): serves ContactsContract's phone rows, one per
 * number, from the rows it is given. The start class and the tests register it in Robolectric.
 */
public class PhoneContactsProvider extends ContentProvider {

    private final List<String[]> rows = new ArrayList<>();

    public void add(String name, String number) {
        rows.add(new String[]{name, number});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Rows of display name and number, in name order when asked for "display_name ASC". */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String[]> result = new ArrayList<>(rows);
        if ((Phone.DISPLAY_NAME + " ASC").equals(sortOrder)) {
            result.sort(Comparator.comparing(row -> row[0]));
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
        for (String[] row : result) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return Phone.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
