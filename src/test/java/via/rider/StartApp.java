/*
 * Opens the launcher screen with proposals from a JSON file inside a Robolectric test run, so no
 * device is needed, and prints each laid-out row and then the status line. The h1200dp qualifier
 * gives a tall screen, so more rows are laid out and printed.
 */
package via.rider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import via.rider.activities.HostActivity;

/**
 * Starts the app: opens its launcher screen with the proposals of a JSON file
 * (-Dproposals=path, by default examples/proposals.json) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The path is read relative to the working directory and decoded as UTF-8; a missing file
        // fails the run with an IOException.
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("proposals", "examples/proposals.json"))), StandardCharsets.UTF_8);
        HostActivity activity = Screen.open(Screen.intent(json)).get();
        int row = 0;
        for (String texts : Screen.rows(activity)) {
            // Rows are numbered from 1 in screen order.
            System.out.println("Row " + (++row) + ": " + texts);
        }
        System.out.println("Status: " + Screen.status(activity));
    }
}
