/*
 * Declares an empty interface, so implementers need provide nothing.
 */
package com.belranix.mentor.service;

public interface APIService {
}
