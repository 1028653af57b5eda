/*
 * Exercises logging end to end: Logger writes a tagged line to today's file. Then a LogCleaner,
 * run through LogCleanTask, asks a LogValidator about each older log. The validator here returns
 * false only for the log mentioning a crash, and the expected survivors are that log and today's.
 */
package app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import io.virtualapp.AppTest;

/** The logger writes tagged lines; the clean-up keeps today's log and an older one the validator keeps. */
public class LogHousekeepingTest extends AppTest {

    private static void write(File dir, String name, String text) throws Exception {
        try (FileWriter writer = new FileWriter(new File(dir, name))) {
            writer.write(text);
        }
    }

    @Test
    public void loggerWritesAndTheCleanerDropsOldLogsItNeedNotKeep() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        // Today's file is named by the current date in the same yyyyMMdd pattern as the dated
        // files written below.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        Logger.configure(dir.getPath(), today, "voice");
        Logger.log("started");
        // The expected form is tag, comma, space, message, newline.
        assertEquals("voice, started\n", readAll(new File(dir, today)));

        write(dir, "20200101.log", "fine");
        write(dir, "20200102.log", "fine");
        write(dir, "20200103.log", "crash in voice engine");
        // The one-element array lets the anonymous validator record its input, since captured
        // locals must be effectively final.
        final String[] seen = new String[1];
        LogCleaner cleaner = new LogCleaner(dir.getPath(), new LogValidator() {
            @Override
            public boolean validate(String json) {
                seen[0] = json;
                // True for the two crash-free logs matches their expected removal; false for the
                // crash log keeps it.
                return !json.contains("crash");
            }
        });
        new LogCleanTask(cleaner).run();

        String[] left = dir.list();
        Arrays.sort(left);
        assertArrayEquals(new String[] {"20200103.log", today}, left);
        // The validator receives the log as JSON with the file's text under an error key. On
        // failure, the message shows what it last received.
        assertTrue(seen[0], seen[0].contains("\"error\":\"crash in voice engine\""));
    }

    private static String readAll(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
