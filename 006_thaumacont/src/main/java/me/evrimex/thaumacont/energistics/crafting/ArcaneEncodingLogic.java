/*
 * Getter and setter pair for an arcane encoding mode flag.
 */
package me.evrimex.thaumacont.energistics.crafting;

public interface ArcaneEncodingLogic {
    boolean teArcaneMode();

    void teArcaneMode(boolean arcane);
}
