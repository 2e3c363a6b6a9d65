/*
 * Stand-in for the host framework's provider; it is not the framework itself. The broker that
 * sends jobs is not rebuilt: this provider takes its jobs as commands typed on standard input,
 * one a line:
 *   start ID name=value ...   status ID   abort ID   quit
 */
package com.dratetro.dms.providerlib;

import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.workgroup.services.LoggerInterface;
import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderJOBresults;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Provider
{
    private String m_appName;
    private String m_serviceName;
    private int m_maxJobs;
    private String m_iniFileName;
    private boolean m_dongleCheck = true;
    private String m_dongleKey;
    private IEngineFactory m_factory;
    private final Properties m_settings = new Properties();
    private final LoggerInterface m_logger = new ConsoleLogger();
    private final List<IEngine> m_engines = new ArrayList<>();

    public void setAppName(String name)
    {
        m_appName = name;
    }

    public void setServiceName(String name)
    {
        m_serviceName = name;
    }

    public void setMaxJobsSupported(int maxJobs)
    {
        m_maxJobs = maxJobs;
    }

    public void setIniFileName(String name)
    {
        m_iniFileName = name;
    }

    /**
     * There is no help viewer here: the topic is not used.
     */
    public void setDMSHelpTopic(String topic)
    {
    }

    public void setProviderSettingsHelpTopic(String topic)
    {
    }

    /**
     * Nothing here stops a second instance, so the setting is not used.
     */
    public void setAllowMultipleInstances(boolean allow)
    {
    }

    public void setDongleCheck(boolean check)
    {
        m_dongleCheck = check;
    }

    public void setDongleKey(String key)
    {
        m_dongleKey = key;
    }

    public void SetEngineFactory(IEngineFactory factory)
    {
        m_factory = factory;
    }

    public LoggerInterface GetLogger()
    {
        return m_logger;
    }

    /**
     * @return the Workgroup entry of the ini file, or "" when it has none
     */
    public String getWorkgroupName()
    {
        return m_settings.getProperty("Workgroup", "");
    }

    /**
     * Reads the ini file, then takes commands on a thread of its own and returns.
     * With the dongle check on it refuses to start: this machine has no dongle.
     */
    public void start() throws Exception
    {
        if (m_dongleCheck)
            throw new Exception("Cannot start " + m_appName + ": no dongle holds the key " + m_dongleKey);
        try (Reader ini = new FileReader(m_iniFileName))
        {
            m_settings.load(ini);
        }
        catch (IOException e)
        {
            m_logger.Log("Cannot read the ini file " + m_iniFileName + ": " + e.getMessage());
        }
        m_logger.Log(m_appName + " (" + m_serviceName + ") is up in workgroup '" + getWorkgroupName()
                + "', running up to " + m_maxJobs + " jobs. Commands: start ID name=value ..., status ID, abort ID, quit");
        new Thread(this::readCommands, "Provider commands").start();
    }

    private void readCommands()
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try
        {
            String line;
            while ((line = in.readLine()) != null && !line.trim().equals("quit"))
            {
                if (!line.isBlank())
                    command(line.trim().split("\\s+"));
            }
        }
        catch (IOException e)
        {
            m_logger.Log("Cannot read commands: " + e.getMessage());
        }
        for (IEngine engine : m_engines)
        {
            engine.AbortJob();
            engine.kill();
        }
        m_engines.clear();
        m_logger.Log(m_appName + " stopped");
    }

    private void command(String[] words)
    {
        String id = words.length > 1 ? words[1] : "";
        IEngine engine = null;
        for (IEngine candidate : m_engines)
        {
            if (candidate.IsThisYourJob(id))
                engine = candidate;
        }
        boolean known = words[0].equals("start") ? words.length > 1
                : (words[0].equals("status") || words[0].equals("abort")) && words.length == 2;
        try
        {
            if (!known)
                m_logger.Log("Unknown command: " + String.join(" ", words));
            else if (words[0].equals("start") && engine != null)
                m_logger.Log("Job " + id + " is already known");
            else if (words[0].equals("start"))
                startJob(id, words);
            else if (engine == null)
                m_logger.Log("No job " + id);
            else if (words[0].equals("abort"))
            {
                engine.AbortJob();
                m_logger.Log("Job " + id + ": abort requested");
            }
            else
                printStatus(id, engine);
        }
        catch (Exception e)
        {
            m_logger.Log("Job " + id + ": " + e.getMessage());
        }
    }

    private void startJob(String id, String[] words) throws Exception
    {
        int running = 0;
        for (IEngine engine : m_engines)
        {
            if (engine.isRunning())
                running++;
        }
        if (running >= m_maxJobs)
        {
            m_logger.Log("Job " + id + " refused: " + running + " jobs are running");
            return;
        }
        JobParameterList params = new JobParameterList();
        for (int i = 2; i < words.length; i++)
        {
            String[] pair = words[i].split("=", 2);
            params.add(new Parameter(pair[0], pair.length > 1 ? pair[1] : ""));
        }
        IEngine engine = m_factory.CreateEngine(m_logger);
        m_engines.add(engine);
        engine.StartJob(new JOB(id, params));
        m_logger.Log("Job " + id + " started");
    }

    /**
     * A job reported Idle or Error is over: its engine is killed and forgotten.
     */
    private void printStatus(String id, IEngine engine) throws Exception
    {
        ProviderJOBresults results = engine.GetStatus();
        synchronized (results)
        {
            m_logger.Log("Job " + id + ": " + results.GetStatus() + ", state " + results.GetState() + ", "
                    + results.GetPerCentDone() + "% done, error: " + results.GetError());
        }
        if (results.GetStatus().equals("Idle") || results.GetStatus().equals("Error"))
        {
            engine.kill();
            m_engines.remove(engine);
        }
    }

    /**
     * Prints each line to standard output, with a time stamp while auto-format is on.
     */
    private static class ConsoleLogger implements LoggerInterface
    {
        private volatile boolean m_autoFormat = true;

        public void Log(String text)
        {
            System.out.println(m_autoFormat ? String.format("%tF %<tT %s", LocalDateTime.now(), text) : text);
        }

        public void SetAutoFormat(boolean autoFormat)
        {
            m_autoFormat = autoFormat;
        }
    }
}
