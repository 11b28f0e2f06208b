/*
 * Builds the revival server config spec once, when the class loads, and register hands it to
 * Forge.
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class RevivalFeatures {
   public static final RevivalConfig CONFIG;
   public static final ForgeConfigSpec SPEC;

   public static void register() {
      ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC, "thaumacont_gadgets-revival-server.toml");
   }

   private RevivalFeatures() {
   }

   static {
      // CONFIG must add its entries to the builder before build(), and bind runs after build() so
      // that CONFIG reads from the finished SPEC.
      ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
      CONFIG = new RevivalConfig(builder, true, () -> TCConfig.SERVER.revival.profile());
      SPEC = builder.build();
      CONFIG.bind(SPEC);
   }
}
