/*
 * The primordial set's hooks. An infusion that makes a primordial piece spends the primordial
 * pearl in it and leaves a powerless pearl on the centre pedestal's spot; setupProtection makes
 * each worn piece cut a harmful effect's length and level (PrimordialRules).
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.api.crafting.InfusionLifecycle;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

public final class PrimordialEvents {
    /**
     * Set while the reduced effect is being re-added, because that addition fires the same event
     * again. Without it, the new instance would be cut again and re-added in turn. The flag is
     * kept per thread.
     */
    private static final ThreadLocal<Boolean> REDUCING = ThreadLocal.withInitial(() -> false);

    public static void infusionCompleted(InfusionLifecycle.Context context) {
        var key = ForgeRegistries.ITEMS.getKey(context.result().m_41720_());
        // Matches any result in this namespace whose path starts with primordial_, such as
        // primordial_helmet and also primordial_glove.
        if (key == null || !key.m_135827_().equals("thaumacont_gadgets") || !key.m_135815_().startsWith("primordial_")) return;
        var pedestal = context.center();
        var level = pedestal.m_58904_();
        var pos = pedestal.m_58899_();
        // The pearl drops at the pedestal block's centre, one and a half blocks up: a pedestal at
        // 10, 64, -3 gives 10.5, 65.5, -2.5.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5,
                new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("thaumacont_gadgets", "powerless_pearl")))));
    }

    public static void setupProtection() {
        // Each call adds another listener.
        MinecraftForge.EVENT_BUS.addListener(PrimordialEvents::applicable);
    }

    static void applicable(MobEffectEvent.Applicable event) {
        MobEffectInstance effect = event.getEffectInstance();
        int pieces = PrimordialGear.pieces(event.getEntity());
        if (REDUCING.get() || pieces == 0 || effect.m_19544_().m_19483_() != MobEffectCategory.HARMFUL) return;
        int duration = PrimordialRules.reducedDuration(effect.m_19557_(), pieces);
        int amplifier = PrimordialRules.reducedAmplifier(effect.m_19564_(), pieces);
        // When the rules change neither the duration nor the amplifier, the event is left alone.
        if (duration == effect.m_19557_() && amplifier == effect.m_19564_()) return;
        // The original effect is refused and a reduced copy is added instead. A duration of 0
        // drops the effect entirely, and the copy carries only type, duration and amplifier.
        event.setResult(Event.Result.DENY);
        REDUCING.set(true);
        try {
            if (duration != 0) event.getEntity().m_7292_(new MobEffectInstance(effect.m_19544_(), duration, amplifier));
        } finally {
            // The flag is cleared in finally, so an add that throws does not leave later effects
            // unreduced.
            REDUCING.set(false);
        }
    }

    private PrimordialEvents() {}
}
