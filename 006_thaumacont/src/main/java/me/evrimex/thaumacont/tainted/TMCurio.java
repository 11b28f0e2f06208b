/*
 * The worn trinkets. The voidwalker sash keeps its wearer quick (speed I, renewed each second);
 * the lumos ring lights the block at its wearer's head with a passing lumos light where that
 * block is air.
 */
package me.evrimex.thaumacont.tainted;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class TMCurio extends Item implements ICurioItem {
    private final boolean lumos;

    public TMCurio(boolean lumos) {
        super(new Properties().m_41487_(1).m_41497_(Rarity.RARE));
        this.lumos = lumos;
    }

    @Override
    public void curioTick(SlotContext context, ItemStack stack) {
        var wearer = context.entity();
        if (wearer.m_9236_().f_46443_ || wearer.f_19797_ % 20 != 0) return;
        if (!lumos) {
            wearer.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0));
            return;
        }
        BlockPos head = BlockPos.m_274446_(wearer.m_146892_());
        if (wearer.m_9236_().m_46859_(head) && wearer.m_9236_().m_7731_(head, TaintedMagic.block("lumos").m_49966_(), 3)
                && wearer.m_9236_().m_7702_(head) instanceof LumosBlock.Tile tile) tile.fading = true;
    }
}
