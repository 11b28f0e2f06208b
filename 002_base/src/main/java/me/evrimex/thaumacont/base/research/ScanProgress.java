/*
 * The state of one scan in progress: nothing running, following a target, or finished.
 */
package me.evrimex.thaumacont.base.research;

public final class ScanProgress {
    public enum State { IDLE, TRACKING, COMPLETED }

    private ScanProgress() {}
}
