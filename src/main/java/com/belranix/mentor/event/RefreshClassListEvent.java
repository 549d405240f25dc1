/*
 * Carries no data; an instance is told apart only by its type.
 */
package com.belranix.mentor.event;

public class RefreshClassListEvent {
}
