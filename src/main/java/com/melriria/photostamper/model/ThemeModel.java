/*
 * Mutable holder for stamp appearance settings in three groups: signature text and style, date
 * style and format, and logo size and position. Each group has its own boolean switch. No setter
 * validates its input, so the ints and colour strings are stored exactly as given. Until they are
 * set, booleans are false, ints 0 and strings null.
 */
package com.melriria.photostamper.model;

public class ThemeModel {

    /**
     * Stored as a plain int; nothing in this class interprets it.
     */
    private int background_drawable;
    private String sign_color;
    private int sign_size;
    private int sign_fontposition;
    private int sign_style;

    /**
     * The capitalised boolean fields are reached through isDate/setDate, isLogo/setLogo and
     * isSignature/setSignature, not through names that follow the field names.
     */
    private boolean IsDate;
    private String date_color;
    private int date_fontsize;
    private int date_fontposition;
    private int date_fontstyle;
    /**
     * An int selector for the date format; no range is enforced here.
     */
    private int date_formate;
    /**
     * Declared among the date fields but read and written by the sign_text accessors.
     */
    private String sign_text;

    private boolean IsLogo;
    private int logo_size;
    private int logo_position;

    private boolean IsSignature;

    public int getBackground_drawable() {
        return background_drawable;
    }

    public void setBackground_drawable(int background_drawable) {
        this.background_drawable = background_drawable;
    }

    public boolean isDate() {
        return IsDate;
    }

    public void setDate(boolean date) {
        IsDate = date;
    }

    public String getDate_color() {
        return date_color;
    }

    public void setDate_color(String date_color) {
        this.date_color = date_color;
    }

    public int getDate_fontsize() {
        return date_fontsize;
    }

    public void setDate_fontsize(int date_fontsize) {
        this.date_fontsize = date_fontsize;
    }

    public int getDate_fontposition() {
        return date_fontposition;
    }

    public void setDate_fontposition(int date_fontposition) {
        this.date_fontposition = date_fontposition;
    }

    public int getDate_fontstyle() {
        return date_fontstyle;
    }

    public void setDate_fontstyle(int date_fontstyle) {
        this.date_fontstyle = date_fontstyle;
    }

    public int getDate_formate() {
        return date_formate;
    }

    public void setDate_formate(int date_formate) {
        this.date_formate = date_formate;
    }

    public String getSign_color() {
        return sign_color;
    }

    public void setSign_color(String sign_color) {
        this.sign_color = sign_color;
    }

    public int getSign_size() {
        return sign_size;
    }

    public void setSign_size(int sign_size) {
        this.sign_size = sign_size;
    }

    public int getSign_fontposition() {
        return sign_fontposition;
    }

    public void setSign_fontposition(int sign_fontposition) {
        this.sign_fontposition = sign_fontposition;
    }

    public int getSign_style() {
        return sign_style;
    }

    public void setSign_style(int sign_style) {
        this.sign_style = sign_style;
    }

    public String getSign_text() {
        return sign_text;
    }

    public void setSign_text(String sign_text) {
        this.sign_text = sign_text;
    }

    public boolean isLogo() {
        return IsLogo;
    }

    public void setLogo(boolean logo) {
        IsLogo = logo;
    }

    public int getLogo_size() {
        return logo_size;
    }

    public void setLogo_size(int logo_size) {
        this.logo_size = logo_size;
    }

    public int getLogo_position() {
        return logo_position;
    }

    public void setLogo_position(int logo_position) {
        this.logo_position = logo_position;
    }

    public boolean isSignature() {
        return IsSignature;
    }

    public void setSignature(boolean signature) {
        IsSignature = signature;
    }
}
