/*
 * Makes boss entities, giant taintacles and cultist portals that die on the server in the
 * outer_lands dimension drop exactly one warped gem. A lowest-priority LivingDropsEvent listener
 * sees the drops added by higher-priority listeners. It removes any warped gem among them and adds
 * a new gem stack at the mob's position. Other dimensions, other mobs and the client side are left
 * untouched.
 */
package me.evrimex.thaumacont.omniverse.compat;

import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.loot.RarityRegistry;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;

import me.evrimex.thaumacont.base.content.CultistPortalEntity;
import me.evrimex.thaumacont.base.content.GiantTaintacleEntity;
import me.evrimex.thaumacont.base.content.ThaumaContinuumBossEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;

public final class WarpedGemDrops {
   private static final ResourceLocation GEM = ResourceLocation.parse("thaumacont_omniverse:warped");
   /**
    * The mob's level key location is compared with this id.
    */
   private static final ResourceLocation OUTER = ResourceLocation.parse("thaumacontinuum:outer_lands");

   public static void setup() {
      MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, WarpedGemDrops::drops);
   }

   private static void drops(LivingDropsEvent event) {
      LivingEntity mob = event.getEntity();
      if (!mob.m_9236_().f_46443_ && mob.m_9236_().m_46472_().m_135782_().equals(OUTER)) {
         if ((Object) mob instanceof ThaumaContinuumBossEntity
            || (Object) mob instanceof GiantTaintacleEntity
            || (Object) mob instanceof CultistPortalEntity) {
            Gem gem = (Gem)GemRegistry.INSTANCE.getValue(GEM);
            // When the gem registry has no entry for GEM, the drops stay unchanged.
            if (gem != null) {
               // Replace any warped gem already dropped with one of a rolled rarity
               event.getDrops()
                  .removeIf(
                     drop -> drop.m_32055_().m_41720_() instanceof GemItem && GEM.equals(GemItem.getGem(drop.m_32055_()).getId())
                  );
               // One random boolean from the mob's random source picks epic on true and mythic on
               // false, an even split.
               LootRarity rarity = (LootRarity)RarityRegistry.byLegacyId(mob.m_217043_().m_188499_() ? "epic" : "mythic").get();
               event.getDrops()
                  .add(
                     new ItemEntity(
                        mob.m_9236_(),
                        mob.m_20185_(),
                        mob.m_20186_(),
                        mob.m_20189_(),
                        GemRegistry.createGemStack(gem, rarity)
                     )
                  );
            }
         }
      }
   }

   private WarpedGemDrops() {
   }
}
