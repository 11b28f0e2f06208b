// Stand-in for KubeJS's ConsoleJS: the script log of one script type, written to slf4j; called members only.
package dev.latvian.mods.kubejs.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsoleJS {
    public static final ConsoleJS STARTUP = new ConsoleJS("startup");
    public static final ConsoleJS SERVER = new ConsoleJS("server");
    public static final ConsoleJS CLIENT = new ConsoleJS("client");
    private final Logger logger;

    private ConsoleJS(String name) { logger = LoggerFactory.getLogger("KubeJS " + name); }

    public void info(Object message) { logger.info(String.valueOf(message)); }
    public void warn(Object message) { logger.warn(String.valueOf(message)); }
    public void error(Object message) { logger.error(String.valueOf(message)); }
    public void error(String message, Throwable error) { logger.error(message, error); }
}
