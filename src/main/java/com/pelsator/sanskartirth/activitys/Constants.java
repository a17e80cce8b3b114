/*
 * Two mutable static strings shared between screens; CelebImageActivityTest writes and reads them.
 */
package com.pelsator.sanskartirth.activitys;

public class Constants {

    public static String Sectionwise_gallary_images = "";
    public static String Cheeckdonload = "";
}
