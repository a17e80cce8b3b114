/*
 * An empty class with no fields, methods or adapter behaviour.
 */
package com.pelsator.sanskartirth.adapters;

public class CalendarEventAdapter {
}
