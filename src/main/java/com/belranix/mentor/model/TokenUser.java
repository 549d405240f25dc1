/*
 * Pairs a user with a token string, with no logic.
 */
package com.belranix.mentor.model;

import java.io.Serializable;

public class TokenUser implements Serializable {
    public User user;
    public String token;
}
