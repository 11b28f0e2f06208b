/*
 * The figures of each electric tool: its id, whether it is a pickaxe (drills and omnitools) or
 * not (chainsaws), its EU capacity, power tier and transfer limit, its digging speed when charged,
 * the EU one mined block costs, and its durability when the tools may work in the arcane bore.
 * ALL holds the tools that ElectricTool.create builds; the rockbreaker drill and the stream
 * chainsaw have classes of their own.
 */
package me.evrimex.thaumacont.emt.item;

import java.util.List;

public record ToolProfile(String id, boolean pick, double capacity, int tier, double transferLimit, float speed, double breakCost, int boreDurability) {
    public static final ToolProfile THAUMIUM_DRILL = new ToolProfile("thaumium_drill", true, 100_000, 2, 100, 16F, 50, 240);
    public static final ToolProfile IRON_OMNITOOL = new ToolProfile("iron_omnitool", true, 10_000, 1, 100, 8F, 50, 200);
    public static final ToolProfile DIAMOND_OMNITOOL = new ToolProfile("diamond_omnitool", true, 40_000, 1, 100, 16F, 80, 350);
    public static final ToolProfile THAUMIUM_OMNITOOL = new ToolProfile("thaumium_omnitool", true, 200_000, 2, 500, 20F, 100, 467);
    public static final ToolProfile DIAMOND_CHAINSAW = new ToolProfile("diamond_chainsaw", false, 10_000, 1, 100, 12F, 50, 0);
    public static final ToolProfile THAUMIUM_CHAINSAW = new ToolProfile("thaumium_chainsaw", false, 100_000, 2, 500, 18F, 100, 0);
    public static final ToolProfile ROCKBREAKER_DRILL = new ToolProfile("rockbreaker_drill", true, 1_000_000, 3, 2_000, 25F, 200, 2571);
    public static final ToolProfile STREAM_CHAINSAW = new ToolProfile("stream_chainsaw", false, 100_000, 2, 500, 18F, 100, 0);

    public static final List<ToolProfile> ALL = List.of(THAUMIUM_DRILL, IRON_OMNITOOL, DIAMOND_OMNITOOL, THAUMIUM_OMNITOOL, DIAMOND_CHAINSAW, THAUMIUM_CHAINSAW);

    /** Omnitools also fell wood. */
    public boolean omnitool() {
        return id.endsWith("omnitool");
    }
}
