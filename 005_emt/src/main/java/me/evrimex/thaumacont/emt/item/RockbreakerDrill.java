/*
 * The rockbreaker drill: the largest electric drill, with the rockbreaker's figures.
 */
package me.evrimex.thaumacont.emt.item;

public class RockbreakerDrill extends ElectricPickaxe {
    public RockbreakerDrill() {
        super(ToolProfile.ROCKBREAKER_DRILL);
    }
}
