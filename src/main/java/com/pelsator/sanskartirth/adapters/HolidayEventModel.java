/*
 * An empty class: it has no fields or methods.
 */
package com.pelsator.sanskartirth.adapters;

public class HolidayEventModel {
}
