/*
 * Gson fills each field from the JSON key of the same name; a key the answer lacks leaves its
 * field null.
 */
package com.brilavex.v2rayclient.model;

/**
 * Answer of sign-in and logout: success is set when the call went through, error otherwise.
 */
public class SigninResponse {
    private String success;
    private String error;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
