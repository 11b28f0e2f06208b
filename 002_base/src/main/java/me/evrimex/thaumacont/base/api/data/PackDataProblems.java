/*
 * The problems that the last load of each pack data source found, by source. A load replaces its
 * source's list as a whole, so fixed files stop being reported, and each new problem is logged.
 */
package me.evrimex.thaumacont.base.api.data;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;

public final class PackDataProblems {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<String, List<String>> PROBLEMS = new TreeMap<>();

    private PackDataProblems() {}

    /** Replaces the problems of one source; an empty list clears it. */
    public static synchronized void replace(String source, List<String> problems) {
        if (problems.isEmpty()) PROBLEMS.remove(source);
        else PROBLEMS.put(source, List.copyOf(problems));
        problems.forEach(problem -> LOGGER.warn("Pack data {}: {}", source, problem));
    }
}
