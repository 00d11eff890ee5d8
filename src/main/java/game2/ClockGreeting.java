/*
 * Builds a two-line message, the current time on top and an hour-dependent greeting below, and
 * shows it through GameCore.showMessage.
 */
package game2;

import java.util.Calendar;

/**
 * Displays the current time with a message chosen by the hour.
 */
public final class ClockGreeting implements Callback {
    ClockGreeting() {
    }

    @Override
    public final void run2() {
        Calendar calendar = Calendar.getInstance();
        StringBuffer sb = new StringBuffer();

        // The fields are appended as plain ints without zero padding, so 9:05:03 appears as
        // "9:5:3".
        sb.append(calendar.get(Calendar.HOUR_OF_DAY)).append(':');
        sb.append(calendar.get(Calendar.MINUTE)).append(':');
        sb.append(calendar.get(Calendar.SECOND)).append('\n');

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The hour bands are 0–4, 5–8, 9–12, 13–16, 17–21 and 22–23, mapping to
        // greetingMessages[0] through [5]. For example, hour 14 fails the tests against 5, 9 and
        // 13, passes the one against 17, and picks [3].
        if (hour < 5) {
            sb.append(FarmStrings.greetingMessages[0]);
        } else if (hour < 9) {
            sb.append(FarmStrings.greetingMessages[1]);
        } else if (hour < 13) {
            sb.append(FarmStrings.greetingMessages[2]);
        } else if (hour < 17) {
            sb.append(FarmStrings.greetingMessages[3]);
        } else if (hour < 22) {
            sb.append(FarmStrings.greetingMessages[4]);
        } else {
            sb.append(FarmStrings.greetingMessages[5]);
        }

        game2.main.GameCore.showMessage(sb.toString());
    }
}
