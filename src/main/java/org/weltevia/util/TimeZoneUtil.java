/*
 * Returns the current moment as a Date, taken from a Gregorian calendar created for the "Hongkong"
 * zone.
 */
package org.weltevia.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class TimeZoneUtil {
	
	public static Date getNow() {
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Hongkong"));
		return calendar.getTime();
	}
	
}
