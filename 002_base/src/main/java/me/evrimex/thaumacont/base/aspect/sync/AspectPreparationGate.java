/*
 * Tracks whether recipes, tags and resources have each been signalled since the last reset. start
 * is allowed once they are all ready; retry allows it again without waiting for the inputs to be
 * signalled again.
 */
package me.evrimex.thaumacont.base.aspect.sync;

public class AspectPreparationGate {
    private boolean recipes;
    private boolean tags;
    private boolean resources;
    private boolean started;

    public void reset() {
        recipes = false;
        tags = false;
        resources = false;
        started = false;
    }

    public void recipes() {
        recipes = true;
    }

    public void tags() {
        tags = true;
    }

    public void resources() {
        resources = true;
    }

    public boolean inputsReady() {
        return recipes && tags && resources;
    }

    public boolean ready() {
        return inputsReady() && !started;
    }

    public void start() {
        // Throws if an input is still missing or a start has already happened.
        if (!ready()) throw new IllegalStateException("Aspect inputs are not ready");
        started = true;
    }

    public void retry() {
        started = false;
    }
}
