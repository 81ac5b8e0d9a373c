package com.google.firebase.installations.remote;

/**
 * Stands in for firebase-installations' TokenResult (not in this build): the result of an auth
 * token request, with the server's response code.
 */
public abstract class TokenResult {

    /** Response code of a token request. */
    public enum ResponseCode {
        OK,
        BAD_CONFIG,
        AUTH_ERROR
    }
}
