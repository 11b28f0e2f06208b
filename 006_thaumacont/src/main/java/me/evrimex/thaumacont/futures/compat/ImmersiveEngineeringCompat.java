/*
 * Connects the alchemy furnace and three fluid tags to Immersive Engineering. register() attaches
 * an external-heater capability to every alchemy furnace block entity. setup() registers
 * chemthrower effects for the fluid tags. Both the heating and the effects check their feature
 * toggle on every use rather than at registration.
 */
package me.evrimex.thaumacont.futures.compat;

import blusunrize.immersiveengineering.api.tool.ChemthrowerHandler;
import blusunrize.immersiveengineering.api.tool.ExternalHeaterHandler;

import me.evrimex.thaumacont.base.content.AlchemyFurnaceBlockEntity;
import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public final class ImmersiveEngineeringCompat
{
    private ImmersiveEngineeringCompat() {}

    public static void register()
    {
        MinecraftForge.EVENT_BUS.addGenericListener(BlockEntity.class, ImmersiveEngineeringCompat::attach);
    }

    private static void attach(AttachCapabilitiesEvent<BlockEntity> event)
    {
        // Only alchemy furnace block entities get the capability. Every other block entity passes
        // through unchanged.
        if (!(event.getObject() instanceof AlchemyFurnaceBlockEntity furnace))
            return;

        // The heater forwards the available energy and the redstone flag to furnace.receiveHeat,
        // using IE's default furnace energy cost. It returns that cost when the furnace took the
        // heat, else 0; while EXTERNAL_HEAT is off, it returns 0.
        var heat = LazyOptional.of(() -> (ExternalHeaterHandler.IExternalHeatable) (available, redstone) ->
                FutureFeatures.Group.EXTERNAL_HEAT.enabled()
                        && furnace.receiveHeat(available, ExternalHeaterHandler.defaultFurnaceEnergyCost, redstone, false)
                        ? ExternalHeaterHandler.defaultFurnaceEnergyCost : 0);
        event.addCapability(new ResourceLocation("thaumacont_futures", "external_heater"), new ICapabilityProvider()
        {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side)
            {
                // The capability is offered on every side. Any other capability gets an empty
                // optional.
                return cap == ExternalHeaterHandler.CAPABILITY ? heat.cast() : LazyOptional.empty();
            }
        });
        // Invalidating the optional when the block entity drops its capabilities stops heaters
        // from keeping a reference to a removed furnace.
        event.addListener(heat::invalidate);
    }

    public static void setup()
    {
        // Liquid death deals 4 damage. The damage source is built from the
        // thaumacontinuum:dissolve key, looked up in the target level's registries, with the
        // shooter as the attacker.
        ChemthrowerHandler.registerEffect(tag("liquid_death"), new ChemthrowerHandler.ChemthrowerEffect()
        {
            @Override
            public void applyToEntity(LivingEntity target, Player shooter, ItemStack thrower, Fluid fluid)
            {
                if (target.m_9236_().f_46443_ || !FutureFeatures.Group.CHEMTHROWER.enabled())
                    return;
                var key = ResourceKey.m_135785_(Registries.f_268580_,
                        new ResourceLocation("thaumacontinuum", "dissolve"));
                target.m_6469_(new DamageSource(
                        target.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(key),
                        shooter), 4);
            }

            // This fluid has no effect when it hits a block.
            @Override
            public void applyToBlock(Level level, HitResult hit, Player shooter, ItemStack thrower, Fluid fluid)
            {
            }
        });
        // The effect object is built with a null, a 0 and a 100-tick warp ward effect. The
        // override only applies the parent behaviour while CHEMTHROWER is enabled.
        ChemthrowerHandler.registerEffect(tag("purifying_water"),
                new ChemthrowerHandler.ChemthrowerEffect_Potion(null, 0, new MobEffectInstance(TCEffects.WARP_WARD.get(), 100))
                {
                    @Override
                    public void applyToEntity(LivingEntity target, Player shooter, ItemStack thrower, Fluid fluid)
                    {
                        if (FutureFeatures.Group.CHEMTHROWER.enabled())
                            super.applyToEntity(target, shooter, thrower, fluid);
                    }
                });
        // This is the same pattern as above, but with a 100-tick vis exhaust effect for the flux
        // goo tag.
        ChemthrowerHandler.registerEffect(tag("flux_goo"),
                new ChemthrowerHandler.ChemthrowerEffect_Potion(null, 0, new MobEffectInstance(TCEffects.VIS_EXHAUST.get(), 100))
                {
                    @Override
                    public void applyToEntity(LivingEntity target, Player shooter, ItemStack thrower, Fluid fluid)
                    {
                        if (FutureFeatures.Group.CHEMTHROWER.enabled())
                            super.applyToEntity(target, shooter, thrower, fluid);
                    }
                });
    }

    /**
     * Builds a fluid tag in this mod's namespace. For example, tag("flux_goo") gives
     * thaumacont_futures:flux_goo.
     */
    private static TagKey<Fluid> tag(String path)
    {
        return TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("thaumacont_futures", path));
    }
}
