/*
 * Has no getter; Gson writes the private field under the key "username".
 */
package com.brilavex.v2rayclient.model;

/**
 * Request body of logout: the user name.
 */
public class Logout {
    private String username;

    public Logout(String username) {
        this.username = username;
    }
}
