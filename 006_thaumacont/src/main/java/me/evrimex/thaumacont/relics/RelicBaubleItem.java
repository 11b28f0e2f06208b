/*
 * A relic worn in a curio slot: it goes only into the slot its Relic names. The discord ring's
 * key sets the monsters around its wearer on one another.
 */
package me.evrimex.thaumacont.relics;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class RelicBaubleItem extends RelicItem implements ICurioItem {
    public RelicBaubleItem(Relic relic) {
        super(relic);
    }

    @Override
    public boolean canEquip(SlotContext context, ItemStack stack) {
        return context.identifier().equals(relic.slot);
    }

    /** Each monster within 16 blocks of a discord ring's wearer turns on another of them at random. */
    static void discord(ServerPlayer player) {
        boolean worn = CuriosApi.getCuriosInventory(player)
                .map(curios -> curios.findFirstCurio(ForgottenRelics.item(Relic.DISCORD_RING)).isPresent()).orElse(false);
        if (!worn) return;
        var monsters = player.m_9236_().m_45976_(Monster.class, player.m_20191_().m_82400_(16.0));
        if (monsters.size() < 2) return;
        for (int i = 0; i < monsters.size(); i++) {
            int other = (i + 1 + player.m_217043_().m_188503_(monsters.size() - 1)) % monsters.size();
            monsters.get(i).m_6710_(monsters.get(other));
        }
    }
}
