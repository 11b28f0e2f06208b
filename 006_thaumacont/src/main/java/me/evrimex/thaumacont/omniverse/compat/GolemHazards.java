/*
 * Golems working a field are not worn down by the world around them: fire, burning and lava do
 * them no harm, so a golem sent past a furnace line or a lava moat keeps working. Attacks and
 * every other damage still reach them.
 */
package me.evrimex.thaumacont.omniverse.compat;

import me.evrimex.thaumacont.base.content.GolemEntity;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public final class GolemHazards
{
    private GolemHazards() {}

    public static void setup()
    {
        MinecraftForge.EVENT_BUS.addListener(GolemHazards::attacked);
    }

    static void attacked(LivingAttackEvent event)
    {
        if (!(event.getEntity() instanceof GolemEntity)) return;
        var source = event.getSource();
        if (source.m_276093_(DamageTypes.f_268631_) || source.m_276093_(DamageTypes.f_268468_) || source.m_276093_(DamageTypes.f_268546_))
            event.setCanceled(true);
    }
}
