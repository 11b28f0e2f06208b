/*
 * Sets up the Automagy mod. The constructor registers its configs and content on the mod event
 * bus, then adds a listener whose common-setup work registers items and behaviours with other
 * systems. These include a crafting-result transform for filters, dispenser behaviour for the two
 * pearl items, an ingredient serializer, a scan handler for nether wisps, and warp values for four
 * items. The setup work only reads content through `.get()`, so it relies on
 * `Content.register(bus)` having run first in the constructor.
 */
package me.evrimex.thaumacont.automagy;

import java.util.Optional;

import me.evrimex.thaumacont.automagy.content.AdvancedNodeJarring;
import me.evrimex.thaumacont.automagy.content.AvaricePearlEntity;
import me.evrimex.thaumacont.automagy.content.Content;
import me.evrimex.thaumacont.automagy.content.EnchantedIngredient;
import me.evrimex.thaumacont.automagy.content.FilterItem;
import me.evrimex.thaumacont.automagy.content.FilterNetwork;
import me.evrimex.thaumacont.automagy.content.ItemFilter;
import me.evrimex.thaumacont.automagy.content.NetherWispEntity;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApi;
import me.evrimex.thaumacont.base.api.config.MigratingConfigSpec;
import me.evrimex.thaumacont.base.api.crafting.ArcaneResultTransforms;
import me.evrimex.thaumacont.base.api.entities.PechTradeValues;
import me.evrimex.thaumacont.base.api.research.ScanRegistry;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ScanTarget;

import net.minecraft.core.Position;
import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Automagy.ID)
public final class Automagy {
	public static final String ID = "thaumacont_automagy";

	/**
	 * Config specs are registered before content and listeners. The server spec is wrapped so two
	 * keys get fixed defaults, each tied to a section name.
	 */
	public Automagy() {
		RevivalFeatures.register();
		NetherRuneData.register();
		ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
				new MigratingConfigSpec(AutomagyConfig.SPEC)
						.existingDefault("nethermind.ignoreSection", false, "nethermind")
						.existingDefault("compatibility.botaniaBlacklistPhialXP", true, "netherHeart")
		);
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, LootConfig.SPEC);
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CreativeToolsConfig.SPEC,
				ID + "-creative-tools.toml");

		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		Content.register(bus);
		// `setup` is only a listener here, so its body runs later, when the bus fires
		// `FMLCommonSetupEvent`.
		bus.addListener(this::setup);
		FilterNetwork.register();
	}

	private void setup(FMLCommonSetupEvent event) {
		// Everything inside is queued with `enqueueWork` rather than run directly in the event
		// handler.
		event.enqueueWork(() -> {
			AdvancedNodeJarring.register();
			PechTradeValues.register(ResourceLocation.parse(ID + ":mercatus_amalgam"), 0,
					Content.MERCATUS_AMALGAM.get(), 7);
			// Carries the first filter's settings over to the crafted result
			ArcaneResultTransforms.register(ResourceLocation.parse(ID + ":preserve_filter"),
					(inputs, width, height, registries, base, config) -> {
						// Keeps only the input stacks whose item is a `FilterItem`, in input
						// order.
						var filters = inputs.stream().filter(stack -> stack.m_41720_() instanceof FilterItem).toList();
						// With no filter among the inputs, the transform returns
						// `ItemStack.f_41583_` rather than `base`.
						if (filters.isEmpty()) {
							return ItemStack.f_41583_;
						}
						// A new stack is built only when the config's "copy" flag is true and
						// there are at least two filters. It takes the second filter's item and
						// `base`'s count. For inputs [filterA, filterB] with copy true, the result
						// is filterB's item carrying filterA's settings. With a single filter,
						// "copy" is ignored and `base` itself is changed and returned.
						ItemStack result = config.has("copy") && config.get("copy").getAsBoolean() && filters.size() > 1
								? new ItemStack(filters.get(1).m_41720_(), base.m_41613_())
								: base;
						// The first filter's settings are always saved under the "Filter" tag,
						// whichever stack is returned.
						result.m_41784_().m_128365_("Filter", ItemFilter.load(filters.get(0)).save());
						return result;
					});
			// One shared behaviour instance serves both pearl items. It hands projectile creation
			// to `AvaricePearlEntity.dispensed`.
			var pearls = new AbstractProjectileDispenseBehavior() {
				@Override
				protected Projectile m_6895_(Level level, Position position, ItemStack stack) {
					return AvaricePearlEntity.dispensed(level, position, stack);
				}
			};
			DispenserBlock.m_52672_(Content.AVARICE_PEARL.get(), pearls);
			DispenserBlock.m_52672_(Content.MISERS_PEARL.get(), pearls);
			CraftingHelper.register(ResourceLocation.fromNamespaceAndPath(ID, "enchanted"), EnchantedIngredient.SERIALIZER);
			ScanRegistry.register(ResourceLocation.fromNamespaceAndPath(ID, "nether_wisp"),
					new ScanRegistry.Handler() {
						@Override
						public Optional<ScanTarget> entity(Entity entity) {
							// Non-wisp entities, or an empty `OptionalAspects.nether()`, give no
							// scan target from this handler.
							if (!(entity instanceof NetherWispEntity)) {
								return Optional.empty();
							}
							var extra = OptionalAspects.nether();
							if (extra.isEmpty()) {
								return Optional.empty();
							}
							// Adds one of the extra aspect to the entity's resolved aspects. If
							// the entity's aspects cannot be resolved, the map yields empty.
							return EntityAspects.resolve(entity).map(base -> new ScanTarget(
									new ScanTarget.Entity(entity.m_20148_()),
									PlayerKnowledge.ScanKind.ENTITY,
									Optional.of(base.legacyIdentity()),
									base.aspects().copy().add(extra.get(), 1)));
						}
					});
			// Warp amounts are 2 for nethermind, mob_lure and dimension_lure, and 1 for
			// experience_stone.
			ThaumaContinuumApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath(ID, "nethermind"), 2);
			ThaumaContinuumApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath(ID, "mob_lure"), 2);
			ThaumaContinuumApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath(ID, "experience_stone"), 1);
			ThaumaContinuumApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath(ID, "dimension_lure"), 2);
		});
	}
}
