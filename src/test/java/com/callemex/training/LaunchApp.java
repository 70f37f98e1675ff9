package com.callemex.training;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test (surefire's includes skip it): the program that RunApp runs. It starts the stand-in server,
 * launches the manifest's launcher activity and reads commands from standard input, one per line:
 * screen | click ID | click TEXT | text ID VALUE | item ID N | rate ID N | back | wait MS | quit.
 * After each it prints what changed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        Host host = Host.start();
        System.out.println(host.changes());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                String out = host.command(line);
                if (!out.isEmpty()) System.out.print(out);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            System.out.print(host.changes());
        }
        host.stop();
    }
}
