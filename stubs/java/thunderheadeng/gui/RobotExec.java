/*
 * Stand-in for the maker's GUI script player: replays a recorded script of GUI events through
 * java.awt.Robot. One event a line: "move X Y", "press BUTTON", "release BUTTON", "keydown CODE",
 * "keyup CODE", "delay MS"; blank lines and lines starting with '#' are skipped. With waitIdle set,
 * the player waits for the event queue to empty after each event.
 */
package thunderheadeng.gui;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class RobotExec
{
    public RobotExec(String path, boolean waitIdle) throws FileNotFoundException
    {
        play(new FileReader(path), waitIdle);
    }

    public RobotExec(URL script, boolean waitIdle) throws FileNotFoundException
    {
        if (script == null)
            throw new FileNotFoundException("no robot script");
        try
        {
            play(new InputStreamReader(script.openStream()), waitIdle);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    private static void play(Reader script, boolean waitIdle)
    {
        try (BufferedReader in = new BufferedReader(script))
        {
            Robot robot = new Robot();
            String line;
            while ((line = in.readLine()) != null)
            {
                String[] f = line.trim().split("\\s+");
                if (f[0].isEmpty() || f[0].startsWith("#"))
                    continue;
                switch (f[0])
                {
                case "move":    robot.mouseMove(Integer.parseInt(f[1]), Integer.parseInt(f[2])); break;
                case "press":   robot.mousePress(InputEvent.getMaskForButton(Integer.parseInt(f[1]))); break;
                case "release": robot.mouseRelease(InputEvent.getMaskForButton(Integer.parseInt(f[1]))); break;
                case "keydown": robot.keyPress(Integer.parseInt(f[1])); break;
                case "keyup":   robot.keyRelease(Integer.parseInt(f[1])); break;
                case "delay":   robot.delay(Integer.parseInt(f[1])); break;
                default: throw new IllegalArgumentException("unknown robot event: " + line);
                }
                if (waitIdle)
                    robot.waitForIdle();
            }
        }
        catch (IOException | AWTException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
