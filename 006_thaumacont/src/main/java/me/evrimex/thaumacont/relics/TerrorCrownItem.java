/*
 * The terror crown, worn on the head: once a second every monster within eight blocks of its
 * wearer is struck with fear, slowed and weakened for three seconds.
 */
package me.evrimex.thaumacont.relics;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public class TerrorCrownItem extends RelicBaubleItem {
    public TerrorCrownItem() {
        super(Relic.TERROR_CROWN);
    }

    @Override
    public void curioTick(SlotContext context, ItemStack stack) {
        var wearer = context.entity();
        if (wearer.m_9236_().f_46443_ || wearer.f_19797_ % 20 != 0) return;
        for (Monster monster : wearer.m_9236_().m_45976_(Monster.class, wearer.m_20191_().m_82400_(8.0))) {
            monster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
            monster.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
        }
    }
}
