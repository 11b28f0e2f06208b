/*
 * Client-only hooks. During client setup, every self-sacrifice knife gets an "orb" item property
 * that models can switch on. The nested `Tooltips` class throws away the synced server settings
 * when the player logs out, so the next world starts from local values.
 */
package me.evrimex.thaumacont.arteries;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = ArcaneArteries.ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ArteriesClient
{
	@SubscribeEvent
	public static void setup(final FMLClientSetupEvent event) {
		
		event.enqueueWork(() -> ArcaneArteries.CONTENT.values().forEach(ref -> { if(ref.get() instanceof SelfSacrificeKnife) {
				// Reads `ORBS` directly instead of through `ArteriesConfig.value`, so this stays a
				// purely local choice that the server never overrides. It returns 1 when on and 0
				// when off.
				ItemProperties.register(ref.get(), ArcaneArteries.id("orb"), (stack, level, entity, id) -> ArteriesConfig.ORBS.get() ? 1F : 0F);
			}
		}));
	}

	@Mod.EventBusSubscriber(modid = ArcaneArteries.ID, value = Dist.CLIENT)
	public static final class Tooltips
	{
		@SubscribeEvent
		public static void logout(ClientPlayerNetworkEvent.LoggingOut event)
		{
			// After this, `ArteriesConfig.value` falls back to the client's own config file until
			// the next server sends its settings.
			ConfigSync.clear();
		}
	}
}
