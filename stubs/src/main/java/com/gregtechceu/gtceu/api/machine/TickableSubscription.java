// Stand-in for GregTech CEu's TickableSubscription: a machine's tick action that may be stopped; called members only.
package com.gregtechceu.gtceu.api.machine;

public class TickableSubscription {
    private final Runnable action;
    private boolean stillSubscribed = true;

    public TickableSubscription(Runnable action) { this.action = action; }

    public void run() { if (stillSubscribed) action.run(); }

    public void unsubscribe() { stillSubscribed = false; }
}
