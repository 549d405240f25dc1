/*
 * Declares an empty class with no fields or methods.
 */
package com.belranix.mentor.service;

public class APIClient {
}
