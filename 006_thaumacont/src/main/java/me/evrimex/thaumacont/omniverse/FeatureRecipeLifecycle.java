/*
 * Applies compat recipe changes to the server's recipe manager at server start and again after
 * each full datapack sync. apply runs the ungated changes first, then the feature-gated ones once
 * the RevivalFeatures config is loaded, and last lets each FeatureRecipeMutation recipe apply its
 * features. started and sync then complete ore recipes and add Create recipes. Handler priorities
 * order these steps against other listeners of the same events.
 */
package me.evrimex.thaumacont.omniverse;

import me.evrimex.thaumacont.omniverse.compat.AtmRecipes;
import me.evrimex.thaumacont.omniverse.compat.AvaritiaCompat;
import me.evrimex.thaumacont.omniverse.compat.AvaritiaRecipes;
import me.evrimex.thaumacont.omniverse.compat.ChemistryRecipes;
import me.evrimex.thaumacont.omniverse.compat.FeatureRecipeMutation;
import me.evrimex.thaumacont.omniverse.compat.IndustrialLaserRecipes;
import me.evrimex.thaumacont.omniverse.compat.ThermalRecipes;
import me.evrimex.thaumacont.omniverse.compat.UniversalAlchemy;
import me.evrimex.thaumacont.omniverse.compat.create.ArcaneCreateRecipes;
import me.evrimex.thaumacont.omniverse.compat.gregtech.ArcaneOreProcessing;
import me.evrimex.thaumacont.omniverse.compat.gregtech.EssentiaFuelValues;
import me.evrimex.thaumacont.omniverse.research.UniversalEnchantments;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_omniverse")
public final class FeatureRecipeLifecycle {
	public static void apply(RecipeManager manager, RegistryAccess registries) {
		// These steps run whether or not the feature config has loaded.
		if (ModList.get().isLoaded("alchemistry"))
			ChemistryRecipes.apply(manager);
		if (ModList.get().isLoaded("industrialforegoing"))
			IndustrialLaserRecipes.restoreOreOutputs(manager);
		UniversalEnchantments.recipes(manager);
		UniversalAlchemy.recipes(manager, registries);
		// If the config is not loaded, the gated compat steps and the per-recipe mutations are
		// skipped for this call.
		if (!RevivalFeatures.CONFIG.loaded())
			return;
		if (AvaritiaCompat.loaded())
			AvaritiaRecipes.applyCatalysts(manager, registries);
		if (ModList.get().isLoaded("thermal_extra"))
			ThermalRecipes.apply(manager);
		if (ModList.get().isLoaded("gtceu")) {
			ArcaneOreProcessing.apply(manager);
			EssentiaFuelValues.apply(manager);
		}
		AtmRecipes.apply(manager, registries);
		// Runs last, so the mutations see recipes after the compat steps above have added or
		// changed them.
		for (Recipe<?> recipe : manager.m_44051_()) {
			if (recipe instanceof FeatureRecipeMutation mutable)
				mutable.omniverse$applyFeatures();
		}
	}

	/**
	 * LOWEST priority lets other about-to-start listeners run before the recipes are changed.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void starting(ServerAboutToStartEvent event) {
		apply(event.getServer().m_129894_(), event.getServer().m_206579_());
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void started(ServerStartedEvent event) {
		UniversalAlchemy.completeOreRecipes(event.getServer().m_129783_());
		if (ModList.get().isLoaded("create"))
			ArcaneCreateRecipes.apply(event.getServer().m_129894_(), event.getServer().m_206579_());
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void sync(OnDatapackSyncEvent event) {
		// A non-null player means one joining player is being synced. Only the whole-list sync
		// re-applies, so player joins never repeat the work.
		if (event.getPlayer() != null)
			return;
		MinecraftServer server = event.getPlayerList().m_7873_();
		// Follows the startup order: apply, then ore completion, then Create recipes. HIGHEST
		// priority makes these changes before other sync listeners run.
		apply(server.m_129894_(), server.m_206579_());
		UniversalAlchemy.completeOreRecipes(server.m_129783_());
		if (ModList.get().isLoaded("create"))
			ArcaneCreateRecipes.apply(server.m_129894_(), server.m_206579_());
	}
}
