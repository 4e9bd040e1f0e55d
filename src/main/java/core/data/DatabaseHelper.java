/*
 * A SQLCipher helper whose onCreate creates the app-detail table on first open and inserts row 1
 * with status 0. That way the premium row exists from the start.
 */
package core.data;

import android.content.Context;

import com.melriria.photostamper.util.AppConstants;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the encrypted database that keeps the premium state in row serial 1 of the app-detail
 * table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade is empty, so raising this version would leave an existing table and its data as
     * they are.
     */
    private static final int databaseVersion = 1;

    public DatabaseHelper(Context context) {
        super(context, AppConstants.databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.rawExecSQL("CREATE TABLE " + AppConstants.appDetailTable + " ("
                + AppConstants.appDetailSrNumber + " INTEGER PRIMARY KEY, "
                + AppConstants.appDetailStatus + " INTEGER NOT NULL)");
        // The values are bound as parameters: serial number 1 and status 0, meaning not premium.
        db.execSQL("INSERT INTO " + AppConstants.appDetailTable + " ("
                        + AppConstants.appDetailSrNumber + ", " + AppConstants.appDetailStatus + ") VALUES (?, ?)",
                new Object[]{1, 0});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
