/*
 * Registers the mod's mob effects through one deferred register and implements the two vis
 * exhaustion effects itself. The remaining effects are delegated to external classes, each with a
 * kind selector. The infectious exhaustion spreads itself to nearby living entities at a lower
 * strength and finally falls back to the plain, non-spreading form.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Consumer;

import me.evrimex.thaumacont.base.client.LegacyEffectIcon;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCEffects {
   private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "thaumacontinuum");
   public static final RegistryObject<MobEffect> VIS_EXHAUST = EFFECTS.register("vis_exhaust", () -> new TCEffects.Exhaustion(false));
   public static final RegistryObject<MobEffect> INFECTIOUS_VIS_EXHAUST = EFFECTS.register("infectious_vis_exhaust", () -> new TCEffects.Exhaustion(true));

   private TCEffects() {
   }

   public static void register(IEventBus bus) {
      EFFECTS.register(bus);
   }

   /**
    * All static fields are initialised when the class loads, which happens before register can
    * run, so declaring these after register does not leave them out of the bus registration.
    */
   public static final RegistryObject<MobEffect> FLUX_TAINT = EFFECTS.register("flux_taint", FluxTaintEffect::new);
   public static final RegistryObject<MobEffect> UNNATURAL_HUNGER = EFFECTS.register(
      "unnatural_hunger", () -> new LegacyWarpEffect(LegacyWarpEffect.Kind.HUNGER)
   );
   public static final RegistryObject<MobEffect> WARP_WARD = EFFECTS.register("warp_ward", () -> new LegacyWarpEffect(LegacyWarpEffect.Kind.WARD));
   public static final RegistryObject<MobEffect> DEATH_GAZE = EFFECTS.register("death_gaze", () -> new LegacyWarpEffect(LegacyWarpEffect.Kind.GAZE));
   public static final RegistryObject<MobEffect> BLURRED_VISION = EFFECTS.register(
      "blurred_vision", () -> new LegacyWarpEffect(LegacyWarpEffect.Kind.BLURRED)
   );
   public static final RegistryObject<MobEffect> SUN_SCORNED = EFFECTS.register("sun_scorned", () -> new LegacyWarpEffect(LegacyWarpEffect.Kind.SUN));
   public static final RegistryObject<MobEffect> THAUMARHIA = EFFECTS.register("thaumarhia", () -> new LegacyWarpEffect(LegacyWarpEffect.Kind.THAUMARHIA));

   /**
    * The infectious flag selects the colour, the icon argument, and whether the effect does
    * anything on tick. The plain form has no tick behaviour.
    */
   private static class Exhaustion extends MobEffect {
      private final boolean infectious;

      Exhaustion(boolean infectious) {
         super(MobEffectCategory.HARMFUL, infectious ? 6706551 : 6702199);
         this.infectious = infectious;
      }

      /**
       * The duration is the remaining tick count, so the infectious form acts every 40 ticks:
       * 6000, 5960, 5920 and so on. The plain form never ticks.
       */
      public boolean m_6584_(int duration, int amplifier) {
         return this.infectious && duration % 40 == 0;
      }

      public void m_6742_(LivingEntity entity, int amplifier) {
         // Spreading runs only on the server. The search box is the entity's bounding box grown by
         // 4 on each side, and it also contains the source. The source is skipped because it
         // already carries the infectious effect.
         if (this.infectious && !entity.m_9236_().f_46443_) {
            for (LivingEntity near : entity.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(4.0))) {
               if (!near.m_21023_((MobEffect)TCEffects.INFECTIOUS_VIS_EXHAUST.get())) {
                  // Each hop lowers the amplifier by one, and amplifier 0 passes on the plain
                  // effect. For example, 2 gives neighbours infectious at 1, they pass on
                  // infectious at 0, and those pass on plain exhaustion at 0, which stops the
                  // chain. Each spread lasts 6000 ticks, is not ambient, and shows particles.
                  near.m_7292_(
                     new MobEffectInstance(
                        amplifier > 0
                           ? (MobEffect)TCEffects.INFECTIOUS_VIS_EXHAUST.get()
                           : (MobEffect)TCEffects.VIS_EXHAUST.get(),
                        6000,
                        Math.max(0, amplifier - 1),
                        false,
                        true
                     )
                  );
               }
            }
         }
      }

      /**
       * The two variants differ only in the first icon argument passed to LegacyEffectIcon.
       */
      public void initializeClient(Consumer<IClientMobEffectExtensions> out) {
         out.accept(new LegacyEffectIcon(this.infectious ? 6 : 5, 1));
      }
   }
}
