/*
 * What the add-on's wand rods do while held, beyond the vis they hold (their capacities and the
 * caps are rows of data/thaumacont_exploration/thaumacontinuum/wand_rods.json and wand_caps.json):
 * the bread core feeds a hungry holder once every five seconds for one terra vis.
 */
package me.evrimex.thaumacont.exploration;

import java.util.Map;

import me.evrimex.thaumacont.base.api.wands.WandRod;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;

public final class WandBehaviors {
    private WandBehaviors() {
    }

    public static void register() {
        WandRod.registerUpdate(ExplorationMod.ID + ":bread", (stack, player) -> {
            if (player.m_9236_().f_46443_ || player.f_19797_ % 100 != 0 || player.m_36324_().m_38702_() >= 20) return;
            if (stack.m_41720_() instanceof CastingWandItem wand
                    && wand.consumeForPlayer(stack, player, Map.of(TCAspects.catalog().require("terra"), 100), false, false, true)) {
                player.m_36324_().m_38707_(2, 0.3F);
            }
        });
    }
}
