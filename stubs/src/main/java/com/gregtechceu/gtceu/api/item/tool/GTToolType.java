// Stand-in for GregTech CEu's GTToolType: the kinds of GregTech tools; called members only.
package com.gregtechceu.gtceu.api.item.tool;

import java.util.List;

public record GTToolType(String name) {
    public static final GTToolType PICKAXE = new GTToolType("pickaxe"), AXE = new GTToolType("axe"), SHOVEL = new GTToolType("shovel"),
            SWORD = new GTToolType("sword"), HOE = new GTToolType("hoe"), MINING_HAMMER = new GTToolType("mining_hammer"),
            HARD_HAMMER = new GTToolType("hammer"), SAW = new GTToolType("saw"), FILE = new GTToolType("file"),
            SCYTHE = new GTToolType("scythe"), KNIFE = new GTToolType("knife"), CROWBAR = new GTToolType("crowbar");
    /**
     * Lists twelve kinds only; the library has more, such as wrench and screwdriver.
     */
    public static final List<GTToolType> ALL = List.of(PICKAXE, AXE, SHOVEL, SWORD, HOE, MINING_HAMMER, HARD_HAMMER, SAW, FILE, SCYTHE, KNIFE, CROWBAR);
}
