/*
 * Empty marker event; TabClassNewsFragment answers it by requesting its class records again.
 */
package com.belranix.mentor.event;

public class RefreshRecordEvent {
}
