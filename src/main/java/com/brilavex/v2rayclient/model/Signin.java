/*
 * Has no getters; Gson writes both private fields under their own names, "username" and
 * "password".
 */
package com.brilavex.v2rayclient.model;

/**
 * Request body of sign-in and of the expiry lookup: the user name and password.
 */
public class Signin {
    private String username;
    private String password;

    public Signin(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
