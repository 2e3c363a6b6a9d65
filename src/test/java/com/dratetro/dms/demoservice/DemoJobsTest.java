/*
 * Runs demo jobs the way the provider does: each test builds engines from DemoEngineFactory,
 * starts a JOB made from name=value strings, and reads progress through GetStatus while each
 * engine's logger writes into a StringBuffer. The worker changes state on its own thread, so the
 * tests either sleep or poll with waitFor until a numeric state turns up. The tests expect state 2
 * on completion, 4 on abort and 6 on error. The later tests check DemoMgrImpl error codes and how
 * DemoJobParameters picks the moniker.
 */
package com.dratetro.dms.demoservice;

import static org.junit.jupiter.api.Assertions.*;

import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.workgroup.services.LoggerInterface;
import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderException;
import com.dratetro.utils.provider.ProviderJOBresults;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Jobs run as the provider runs them: DemoEngineFactory, DemoEngine, DemoWorker.
 */
class DemoJobsTest
{
    /**
     * The log check in runsAJobToTheEnd expects these credentials split into host mmhost, user
     * user and password secret, with moniker M1.
     */
    private static final String[] VALID = {"mmCredentials=user:secret@mmhost", "Moniker=M1"};

    /**
     * StringBuffer synchronises its appends, because the engine may log from another thread while
     * the test reads the text.
     */
    private final StringBuffer m_log = new StringBuffer();
    private final LoggerInterface m_logger = logger(m_log);

    private static LoggerInterface logger(StringBuffer log)
    {
        return new LoggerInterface()
        {
            public void Log(String text)
            {
                // Each entry ends in a newline, so an assertion can match a block of several
                // lines, as runsAJobToTheEnd does.
                log.append(text).append('\n');
            }

            public void SetAutoFormat(boolean autoFormat)
            {
            }
        };
    }

    private static JOB job(String id, String... params)
    {
        JobParameterList list = new JobParameterList();
        for (String param : params)
        {
            // The limit of 2 keeps any further '=' inside the value, and "mob=" yields an empty
            // value. Every param must contain '=', or pair[1] does not exist.
            String[] pair = param.split("=", 2);
            list.add(new Parameter(pair[0], pair[1]));
        }
        return new JOB(id, list);
    }

    private DemoEngine start(String id, String... params) throws Exception
    {
        // The cast gives access to GetIndex, which IEngine does not declare.
        DemoEngine engine = (DemoEngine) new DemoEngineFactory().CreateEngine(m_logger);
        engine.StartJob(job(id, params));
        // the worker sets its first state on its own thread
        Thread.sleep(300);
        return engine;
    }

    private static ProviderJOBresults waitFor(DemoEngine engine, int state, long millis) throws Exception
    {
        // Polls every 100 ms until GetState equals the wanted state or the deadline passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end)
        {
            ProviderJOBresults results = engine.GetStatus();
            if (results.GetState() == state)
                return results;
            Thread.sleep(100);
        }
        // fail always throws, and its generic return type lets it stand as the method's return
        // value.
        return fail("state " + state + " not reached");
    }

    @Test
    void runsAJobToTheEnd() throws Exception
    {
        DemoEngine engine = start("J1", VALID);
        ProviderJOBresults results = engine.GetStatus();
        assertEquals("Processing", results.GetStatus());
        int percent = results.GetPerCentDone();
        assertTrue(m_log.toString().contains(
                "mmHost    : mmhost\n    mmUser    : user\n    mmPassword: secret\n    monikerId : M1"));
        // After 2.5 s the percentage must have grown past the first reading, so the job has to
        // show progress within that time.
        Thread.sleep(2500);
        assertTrue(engine.GetStatus().GetPerCentDone() > percent);

        // State 2 is completion: status Idle at 100 percent, allowed up to 250 s.
        results = waitFor(engine, 2, 250_000);
        assertEquals("Idle", results.GetStatus());
        assertEquals(100, results.GetPerCentDone());
    }

    @Test
    void refusesABadJob() throws Exception
    {
        // Each row gives the expected error text first and the job parameters after it, for
        // example a missing Moniker, an empty host, user or password, or an empty mob.
        String[][] jobs = {
            {"Job did not specify a Media Services host server.", "mmCredentials=user:secret@mmhost"},
            {"Job did not specify a Media Services host server.", "mmCredentials=user:secret@", "Moniker=M1"},
            {"Job did not specify a Media Services user name.", "mmCredentials=:secret@mmhost", "Moniker=M1"},
            {"Job did not specify a Media Services password.", "mmCredentials=user@mmhost", "Moniker=M1"},
            {"Service was unable to locate the Sequence in the Media Services.", "mmCredentials=user:secret@mmhost", "mob="},
        };
        for (String[] bad : jobs)
        {
            String[] params = Arrays.copyOfRange(bad, 1, bad.length);
            // State 6 is failure, and a bad job must reach it within 3 s.
            ProviderJOBresults results = waitFor(start("J3", params), 6, 3000);
            assertEquals("Error", results.GetStatus());
            assertEquals(bad[0], results.GetError());
        }
    }

    @Test
    void abortsAJob() throws Exception
    {
        DemoEngine engine = start("J4", VALID);
        engine.AbortJob();
        // isRunning is already false right after AbortJob, before the worker reaches state 4.
        assertFalse(engine.isRunning());
        ProviderJOBresults results = waitFor(engine, 4, 3500);
        assertEquals("Idle", results.GetStatus());
        assertEquals("Processing has been aborted", results.GetError());
    }

    @Test
    void findsEachJobAndRefusesTheStatusOfAJobThatIsOver() throws Exception
    {
        DemoEngine first = start("J5a", VALID);
        DemoEngine second = start("J5b", VALID);
        assertTrue(second.IsThisYourJob("J5b"));
        assertFalse(first.IsThisYourJob("J5b"));
        assertNotEquals(first.GetIndex(), second.GetIndex());

        first.AbortJob();
        waitFor(first, 4, 3500);
        // waitFor has already read the aborted state once, so the next GetStatus on that engine
        // throws, while the second engine keeps processing.
        ProviderException e = assertThrows(ProviderException.class, first::GetStatus);
        assertTrue(e.getMessage().contains("No Job Running"));
        assertEquals("Processing", second.GetStatus().GetStatus());
        second.AbortJob();
    }

    @Test
    void logsEachJobToItsOwnLogger() throws Exception
    {
        DemoEngineFactory factory = new DemoEngineFactory();
        StringBuffer firstLog = new StringBuffer();
        StringBuffer secondLog = new StringBuffer();
        // Both engines come from one factory, and each one's output must reach only the logger it
        // was created with.
        DemoEngine first = (DemoEngine) factory.CreateEngine(logger(firstLog));
        DemoEngine second = (DemoEngine) factory.CreateEngine(logger(secondLog));
        first.StartJob(job("J8a", VALID));
        second.StartJob(job("J8b", "mmCredentials=user:secret@mmhost", "Moniker=M2"));
        Thread.sleep(300);
        first.AbortJob();
        second.AbortJob();
        assertTrue(firstLog.toString().contains("monikerId : M1"));
        assertFalse(firstLog.toString().contains("monikerId : M2"));
        assertTrue(secondLog.toString().contains("monikerId : M2"));
    }

    @Test
    void mapsWorkerStatesToStatus() throws Exception
    {
        // a job with no parameters fails at once, so its worker no longer writes the results
        DemoEngine engine = start("J6");
        // The test edits the results object that GetStatus returned. Each later GetStatus must
        // then derive the status text from the state alone: 1 Processing, 2 and 4 Idle, 6 Error.
        ProviderJOBresults results = waitFor(engine, 6, 3000);
        Object[][] states = {{1, "Processing"}, {2, "Idle"}, {4, "Idle"}, {6, "Error"}};
        for (Object[] state : states)
        {
            // Resetting the status to Processing first shows that the engine rewrites it rather
            // than keeping the old text.
            results.SetStatus("Processing");
            results.SetState((Integer) state[0]);
            assertEquals(state[1], engine.GetStatus().GetStatus(), "state " + state[0]);
        }
    }

    @Test
    void reportsErrorCodesAsGetStatusReadsThem()
    {
        DemoMgrImpl mgr = new DemoMgrImpl();
        assertEquals(0, mgr.GetLastError());
        assertEquals("", mgr.GetErrorString(0));

        mgr.SetState(6);
        assertEquals(6, mgr.GetState());
        // State 6 sets the last error to FAILURE_IN_NATIVE_CODE, and its error string is a fixed
        // prefix.
        assertEquals(DemoMgrBase.FAILURE_IN_NATIVE_CODE, mgr.GetLastError());
        assertEquals("Error occurred in native provider: ", mgr.GetErrorString(mgr.GetLastError()));

        // a new parameter clears the error; completion is no error
        mgr.SetParam("Moniker", "M1");
        assertEquals(0, mgr.GetLastError());
        mgr.SetState(2);
        assertEquals(2, mgr.GetState());
        assertEquals(0, mgr.GetLastError());
    }

    @Test
    void takesTheMonikerBeforeTheMob()
    {
        // Moniker wins over mob whatever their order, and mob is used only when Moniker is absent.
        assertEquals("M1", new DemoJobParameters(job("J7", "mob=B1", "Moniker=M1")).getMonikerId());
        assertEquals("B1", new DemoJobParameters(job("J7", "mmCredentials=u:p@h", "mob=B1")).getMonikerId());
        // With only Moniker and no mmCredentials, getMonikerId returns null.
        assertNull(new DemoJobParameters(job("J7", "Moniker=M1")).getMonikerId());
    }
}
