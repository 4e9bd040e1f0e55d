/*
 * Reads the purchase status kept in the encrypted database's app detail row with serial number 1
 * and hands it to a QueryListener, showing a progress dialog meanwhile. The constructor opens the
 * database and creates the dialog, and onPreExecute shows the dialog. doInBackground then runs the
 * query. onPostExecute dismisses the dialog, closes the database and calls the listener with the
 * error message, empty on success, and the status.
 */
package photo.stamp.core.task;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;
import photo.stamp.core.listener.purchase.QueryListener;

import net.sqlcipher.database.SQLiteDatabase;

public class PurchaseQueryTask extends AsyncTask<String, Void, String> {

    private SQLiteDatabase database;
    private Dialog progressDialog;
    /**
     * Stays 0 when no row matches or the query fails; set in doInBackground and read in
     * onPostExecute.
     */
    int purchaseState = 0;
    private QueryListener listener;

    public PurchaseQueryTask(Context context, QueryListener listener) {
        this.listener = listener;
        database = PhotoStamperUtils.getEncryptedDatabase(context);
        progressDialog = PhotoStamperUtils.createProgressDialog(context);
    }

    @Override
    protected String doInBackground(String... strings) {

        String error = "";

        try {
            String q = "SELECT * FROM " + AppConstants.appDetailTable +
                    " WHERE " + AppConstants.appDetailSrNumber + " = 1";

            PhotoStamperUtils.logDebug("query", "" + q);

            Cursor cursor = database.rawQuery(q,null);

            PhotoStamperUtils.logDebug("marlo1", cursor.getCount() + "");

            // If several rows match, the loop leaves the status of the last one.
            if(cursor.getCount()>0){

                cursor.moveToFirst();
                do{

                    PhotoStamperUtils.logDebug("ispurchase in async", cursor.getInt(cursor.getColumnIndex(AppConstants.appDetailStatus)) +"" );
                    purchaseState = cursor.getInt(cursor.getColumnIndex(AppConstants.appDetailStatus));

                }
                while (cursor.moveToNext());

            }

            cursor.close();



            } catch (Exception e) {

            // An empty exception message is replaced by "error", so a failure is not reported as
            // the empty string.
            if (!e.getMessage().equals("")) {
                error = e.getMessage();
            } else {
                error = "error";
            }
        }

        return error;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        progressDialog.dismiss();
        // The database is closed after one run; a new task instance opens its own in its
        // constructor.
        database.close();
        listener.onQueryResult(s, purchaseState);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }
}
