// Stand-in for Minecraft's References: the data kinds that the code upgrades; called members only.
package net.minecraft.util.datafix.fixes;

import com.mojang.datafixers.DSL;

public class References {
    /** ITEM_STACK */
    public static final DSL.TypeReference f_16782_ = () -> "item_stack";
}
