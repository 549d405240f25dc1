package com.belranix.mentor.model;

import java.io.Serializable;

/**
 * Pairs a user value with its token; both stay null until set.
 */
public class TokenUser1 implements Serializable {
    public String user;
    public String token;
}
