/*
 * Empty marker event; TabClassNewsFragment answers it by opening the photo picker.
 */
package com.belranix.mentor.event;

public class AddClassRecordEvent {
}
