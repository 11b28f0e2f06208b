/*
 * Menu-side getter and setter for the arcane encoding flag.
 */
package me.evrimex.thaumacont.energistics.crafting;

public interface ArcaneEncodingMenu {
    boolean teIsArcane();

    void teSetArcane(boolean arcane);
}
