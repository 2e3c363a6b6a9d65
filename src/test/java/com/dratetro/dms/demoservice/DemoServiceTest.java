/*
 * Starts the service through DemoService.main, feeding commands through a replaced standard input
 * and collecting standard output in memory. Records from the package logger are captured at FINE
 * through a handler. main returns before the command thread finishes, so run waits until the
 * output reports " stopped". The tests cover the ini file's workgroup, the limit of ten running
 * jobs and the shutdown of workers on quit.
 */
package com.dratetro.dms.demoservice;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The service as its users start it: DemoService.main with commands on standard input.
 */
class DemoServiceTest
{
    /**
     * Loggers of classes in this package pass their records up to this parent logger, so its
     * handler sees them.
     */
    private static final Logger LOGGER = Logger.getLogger(DemoMgrBase.class.getPackage().getName());
    private static final String JOB = " mmCredentials=user:secret@mmhost Moniker=M1\n";

    /**
     * A copy-on-write list lets publish add records from the command thread while the test reads
     * them.
     */
    private final List<String> m_records = new CopyOnWriteArrayList<>();
    private final Handler m_handler = new Handler()
    {
        public void publish(LogRecord record)
        {
            m_records.add(record.getMessage());
        }

        public void flush()
        {
        }

        public void close()
        {
        }
    };

    @BeforeEach
    void captureLog()
    {
        LOGGER.setLevel(Level.FINE);
        LOGGER.addHandler(m_handler);
    }

    @AfterEach
    void releaseLog()
    {
        // The logger is static, so the handler is removed after each test to keep handlers from
        // piling up.
        LOGGER.removeHandler(m_handler);
    }

    private static String run(String input, String... args) throws Exception
    {
        // The original streams are saved so the finally block can restore them even if main
        // throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        // Autoflush pushes each println into the buffer at once, so the wait loop can see it.
        System.setOut(new PrintStream(buffer, true));
        try
        {
            DemoService.main(args);
            long end = System.currentTimeMillis() + 10_000;
            // Waits up to 10 s for the quit command to be processed.
            while (!buffer.toString().contains(" stopped") && System.currentTimeMillis() < end)
                Thread.sleep(50);
        }
        finally
        {
            System.setIn(in);
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void startsWithTheWorkgroupOfTheIniFile(@TempDir Path dir) throws Exception
    {
        // The file uses properties syntax, and its Workgroup entry must appear both in the
        // start-up line and as a SetParam record.
        Path ini = Files.writeString(dir.resolve("other.ini"), "Workgroup=WG7\n");
        assertTrue(run("quit\n", "-inifile", ini.toString()).contains("is up in workgroup 'WG7'"));
        assertTrue(m_records.contains("DemoMgrBase::SetParam(WorkgroupName,WG7)"));
    }

    @Test
    void refusesTheEleventhJobWhileTenRun() throws Exception
    {
        StringBuilder input = new StringBuilder();
        // Eleven start lines come before quit, and the test expects J10 to be accepted and J11
        // refused.
        for (int i = 1; i <= 11; i++)
            input.append("start J").append(i).append(JOB);
        String output = run(input + "quit\n");
        assertTrue(output.contains("Job J10 started"));
        assertTrue(output.contains("Job J11 refused"));
    }

    @Test
    void stopsEveryJobOnQuit() throws Exception
    {
        assertTrue(run("start J1" + JOB + "quit\n").contains(" stopped"));
        assertTrue(m_records.contains("DemoMgrBase::Destroy exiting"));
        long end = System.currentTimeMillis() + 5000;
        // The workers stop asynchronously, so the check allows them up to 5 s to finish.
        while (workersAlive() && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertFalse(workersAlive());
    }

    private static boolean workersAlive()
    {
        // A thread counts as a worker while any frame of its stack belongs to DemoWorker.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getClassName().equals(DemoWorker.class.getName()));
    }
}
