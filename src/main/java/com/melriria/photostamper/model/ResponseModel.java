package com.melriria.photostamper.model;

/**
 * Common part of the server's answers: whether the request succeeded.
 */
public class ResponseModel {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
