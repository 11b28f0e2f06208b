/*
 * The boiler's distilling cycle. Fuel burns down one tick at a time; while it burns and the
 * tank holds a fluid that gives essentia, cooking advances, and when cooking reaches the smelt
 * time one portion of fluid is used up and its essentia is stored. Speed boost cooks twice as
 * fast. step returns the state after one tick and leaves the caller to take fluid and fuel.
 */
package me.evrimex.thaumacont.automagy.logic;

public final class BoilerCycle {
    /** burn: ticks of fuel left; currentBurn: ticks the last fuel gave; cook: progress. */
    public record State(int burn, int currentBurn, int cook) {
        public static final State IDLE = new State(0, 0, 0);
    }

    /** What one tick did: the new state, whether fuel was taken and whether fluid was distilled. */
    public record Step(State state, boolean fueled, boolean distilled) {
    }

    private BoilerCycle() {
    }

    /**
     * @param canCook the tank holds a fluid with aspects and the essentia store has room
     * @param fuelTime burn ticks of the fuel that would be taken now, or 0 when there is none
     */
    public static Step step(State state, boolean canCook, int fuelTime, int smeltTime, boolean boosted) {
        int burn = Math.max(0, state.burn() - 1);
        int currentBurn = state.currentBurn();
        boolean fueled = burn == 0 && canCook && fuelTime > 0;
        if (fueled) {
            burn = fuelTime;
            currentBurn = fuelTime;
        }
        if (burn == 0 || !canCook) return new Step(new State(burn, currentBurn, 0), fueled, false);
        int cook = state.cook() + (boosted ? 2 : 1);
        if (cook >= smeltTime) return new Step(new State(burn, currentBurn, 0), fueled, true);
        return new Step(new State(burn, currentBurn, cook), fueled, false);
    }
}
