/*
 * Supplies the update window on Android-style launchers, which are detected from environment
 * variables; it never prompts and runs the download queue without a window before committing.
 */
package me.evrimex.thaumacont.updater.bootstrap;

import java.io.IOException;
import java.util.Map;

import me.evrimex.thaumacont.updater.UpdateEngine;
import me.evrimex.thaumacont.updater.download.DownloadQueue;

public final class AndroidDownloads implements UpdateEngine.Window {
    /**
     * This is true when either launcher variable is set, or when ANDROID_ROOT and ANDROID_DATA are
     * both present, because && binds tighter than ||.
     */
    static boolean detected(Map<String, String> environment) {
        return environment.containsKey("POJAV_NATIVEDIR")
                || environment.containsKey("ZALITH_VERSION_CODE")
                || environment.containsKey("ANDROID_ROOT") && environment.containsKey("ANDROID_DATA");
    }

    @Override
    public boolean canPrompt() {
        return false;
    }

    @Override
    public void show(DownloadQueue queue, UpdateEngine.Commit commit) throws IOException {
        queue.runWithoutWindow();
        commit.run();
    }
}
