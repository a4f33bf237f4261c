/*
 * Holds a user ID and username with no setters; the no-argument constructor leaves both null.
 */
package com.obmenia.sdk.model;

public class SDKUser {

    private String userID;
    private String username;

    public SDKUser() {
    }

    public SDKUser(String userID, String username) {
        this.userID = userID;
        this.username = username;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }
}
