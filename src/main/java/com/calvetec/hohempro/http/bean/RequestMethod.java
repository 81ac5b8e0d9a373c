package com.calvetec.hohempro.http.bean;

/**
 * How ApiClient.request sends a call: form POST, JSON POST, GET with query parameters, or a PUT of
 * raw bytes (UPLOAD_SINGLE_FILE is the same PUT, used for a presigned upload URL).
 */
public enum RequestMethod {
    POST,
    POST_JSON,
    GET,
    PUT,
    UPLOAD_SINGLE_FILE
}
