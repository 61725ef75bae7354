// Stand-in for Play services' ApiException: a failed call with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * Takes a bare code, unlike Play services' ApiException, which takes a Status.
     */
    public ApiException(int statusCode) {
        super(statusCode + ": " + codeName(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    private static String codeName(int code) {
        switch (code) {
            case 8001: return "STATUS_ALREADY_ADVERTISING";
            case 8002: return "STATUS_ALREADY_DISCOVERING";
            case 8003: return "STATUS_ALREADY_CONNECTED_TO_ENDPOINT";
            case 8004: return "STATUS_CONNECTION_REJECTED";
            case 8011: return "STATUS_ENDPOINT_UNKNOWN";
            default: return "STATUS_ERROR";
        }
    }
}
