/*
 * Formats a count of seconds as zero-padded hours:minutes:seconds, e.g. 3725 becomes 01:02:05.
 * Hours do not wrap at 24.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

public class TimeFormat {

    public static String formatDuration(long duration){
        long seconds = duration % 60;
        long minutes = (duration % 3600) / 60;
        long hours = duration / 3600;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

}
