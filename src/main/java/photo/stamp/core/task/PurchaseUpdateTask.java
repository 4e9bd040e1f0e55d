/*
 * Writes a purchase status into the encrypted database's app detail row with serial number 1,
 * showing a progress dialog while the update runs. The constructor opens the database and creates
 * the dialog, and onPreExecute shows it. doInBackground updates the status column. onPostExecute
 * dismisses the dialog, closes the database and logs the result. When a listener was given, it
 * also passes the listener the error message, empty on success.
 */
package photo.stamp.core.task;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;
import photo.stamp.core.listener.purchase.ErrorListener;

import net.sqlcipher.database.SQLiteDatabase;

public class PurchaseUpdateTask extends AsyncTask<String, Void, String> {

    private SQLiteDatabase database;
    private Dialog progressDialog;
    private int purchaseValue;
    private ErrorListener listener;

    /**
     * Without a listener the result is only logged.
     */
    public PurchaseUpdateTask(Context context, int purchaseValue) {
        this.purchaseValue = purchaseValue;
        database = PhotoStamperUtils.getEncryptedDatabase(context);
        progressDialog = PhotoStamperUtils.createProgressDialog(context);
    }

    public PurchaseUpdateTask(Context context, ErrorListener listener, int purchaseValue) {
        this.listener = listener;
        this.purchaseValue = purchaseValue;
        database = PhotoStamperUtils.getEncryptedDatabase(context);
        progressDialog = PhotoStamperUtils.createProgressDialog(context);
    }

    @Override
    protected String doInBackground(String... strings) {

        String error = "";

        ContentValues values = new ContentValues();
        values.put(AppConstants.appDetailStatus, purchaseValue);

        try {
            // Only the row with serial number 1 is updated; if that row is missing, no row changes
            // and no error is returned.
            database.update(AppConstants.appDetailTable, values, AppConstants.appDetailSrNumber + "=1", null);

        } catch (Exception e) {

            // An empty message becomes "error", so a failure is not reported as success.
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
        database.close();
        PhotoStamperUtils.logDebug("error in update inapp", s + "s");

        if (listener != null) {
            listener.onError(s);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }


}
