/*
 * Extends ResponseModel with a list of AppDetailModel entries and an is_dialog flag; the list
 * stays null and the flag false until they are set.
 */
package com.melriria.photostamper.model.App;

import com.melriria.photostamper.model.ResponseModel;

import java.util.ArrayList;

public class AppModelResponse extends ResponseModel {
    private ArrayList<AppDetailModel> data;
    private boolean is_dialog;

    public ArrayList<AppDetailModel> getData() {
        return data;
    }

    public boolean isIs_dialog() {
        return is_dialog;
    }

    public void setData(ArrayList<AppDetailModel> data) {
        this.data = data;
    }

    public void setIs_dialog(boolean is_dialog) {
        this.is_dialog = is_dialog;
    }
}
