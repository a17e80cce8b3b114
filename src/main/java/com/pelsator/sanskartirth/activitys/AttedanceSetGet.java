/*
 * Gson maps the answer's keys onto these public fields; a key missing from the JSON leaves its
 * field null, which AdapterAttedenceCard then prints as the text null.
 */
package com.pelsator.sanskartirth.activitys;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson shape of the AttendanceWithDetails answer: the records of one student on one date.
 */
public class AttedanceSetGet {

    @SerializedName("AttendanceWithDetails")
    public ArrayList<AttendanceWithDetail> attendanceWithDetails;

    public static class AttendanceWithDetail {
        @SerializedName("Date")
        public String date;
        @SerializedName("Lecture")
        public String lecture;
        @SerializedName("Status")
        public String status;
    }
}
