/*
 * Registers the mod's knives, slates and runes and its creative tab, and decides which of them the
 * current settings make usable. The static `knife`, `simple` and `rune` helpers each add a
 * deferred registry entry and record the item under its name in `CONTENT`. `CONTENT` therefore
 * keeps declaration order and drives the tab contents. The constructor hooks the registers, both
 * config specs, the recipe condition serializer and the sync listeners to the buses. Common setup
 * then adds the runes to the altar and installs research switches. `available`, `researchEnabled`
 * and `visible` all read settings through `ArteriesConfig.value`, so on a client they follow the
 * server's synced values.
 */
package me.evrimex.thaumacont.arteries;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import wayoftime.bloodmagic.api.IBloodMagicAPI;
import wayoftime.bloodmagic.block.enums.BloodRuneType;
import wayoftime.bloodmagic.common.block.BlockBloodRune;

@Mod(ArcaneArteries.ID)
public final class ArcaneArteries
{
	public static final String ID = "thaumacont_arteries";
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);

	/**
	 * Must stay above the item and block fields: static initializers run in textual order, and the
	 * helpers `put` into this map, which would still be null if it were declared later.
	 */
	public static final Map<String, RegistryObject<Item>> CONTENT = new LinkedHashMap<>();
	/**
	 * The boolean picks the kind: false makes a `SelfSacrificeKnife`, true a `MobSacrificeKnife`.
	 */
	public static final RegistryObject<Item> THAUMIC_KNIFE = knife("thaumic_knife", SacrificeValues.School.THAUMIC, false);
	public static final RegistryObject<Item> BOTANICAL_KNIFE = knife("botanical_knife", SacrificeValues.School.BOTANICAL, false);
	public static final RegistryObject<Item> EVIL_KNIFE = knife("evil_knife", SacrificeValues.School.EVIL, false);
	public static final RegistryObject<Item> CUSTOM_KNIFE = knife("config_dagger", SacrificeValues.School.CUSTOM, false);

	public static final RegistryObject<Item> THAUMIC_SACRIFICE = knife("thaumic_sacrifice", SacrificeValues.School.THAUMIC, true);
	public static final RegistryObject<Item> BOTANICAL_SACRIFICE = knife("botanical_sacrifice", SacrificeValues.School.BOTANICAL, true);
	public static final RegistryObject<Item> EVIL_SACRIFICE = knife("evil_sacrifice", SacrificeValues.School.EVIL, true);
	public static final RegistryObject<Item> CUSTOM_SACRIFICE = knife("config_sacrifice", SacrificeValues.School.CUSTOM, true);

	public static final RegistryObject<Item> THAUMIC_SLATE = simple("thaumic_slate");
	public static final RegistryObject<Item> MANA_SLATE = simple("mana_slate");

	public static final RegistryObject<Block> THAUMIC_RUNE = rune("thaumic_rune");
	public static final RegistryObject<Block> MANA_RUNE = rune("mana_rune");

	private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
	/**
	 * The contents lambda walks `CONTENT` in registration order and passes on only the names
	 * `visible` accepts. Disabled or mod-dependent entries are left out whenever the tab contents
	 * are built.
	 */
	public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup." + ID)).m_257737_(() -> THAUMIC_KNIFE.get().m_7968_()).m_257501_((parameters, output) -> CONTENT.forEach((name, item) -> { if(visible(name)) output.m_246326_(item.get());})).m_257652_());

	public ArcaneArteries()
	{
		var bus = FMLJavaModLoadingContext.get().getModEventBus();
		
		// The common spec holds the gameplay settings that `ConfigSync` sends to clients; the
		// client spec holds only the local artwork choice.
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ArteriesConfig.SPEC);
		ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ArteriesConfig.CLIENT_SPEC);

		// Registers must be attached in the constructor, before the registry events fire; an entry
		// attached later is never created.
		ITEMS.register(bus);
		BLOCKS.register(bus);
		TABS.register(bus);
		
		// Makes the `FeatureCondition` type known to recipe loading, so recipe files that use it
		// can be parsed.
		CraftingHelper.register(new FeatureCondition.Serializer());
		
		bus.addListener(this::setup);
		bus.addListener(ConfigSync::setup);
		
		// Registered as an instance because `ConfigSync.sync` is a non-static handler; its static
		// `setup` goes on the mod bus separately.
		MinecraftForge.EVENT_BUS.register(new ConfigSync());
	}

	private void setup(final FMLCommonSetupEvent event)
	{
		// Deferred to the main thread after registration, so the `THAUMIC_RUNE.get()` and
		// `MANA_RUNE.get()` calls inside already resolve.
		event.enqueueWork(() ->
		{
			var bloodMagic = IBloodMagicAPI.INSTANCE.m_13971_();
			bloodMagic.registerAltarComponent(THAUMIC_RUNE.get().m_49966_(), "bloodrune");
			bloodMagic.registerAltarComponent(MANA_RUNE.get().m_49966_(), "bloodrune");
			
			// Keys ending in H are the hard-crafting variants of the same research.
			for(var key : new String[] { "DAGGER", "DAGGERH", "SACRIFICEDAGGER", "SACRIFICEDAGGERH", "SLATE", "RUNE" }) {
				// The supplier is re-evaluated on each query, so later config changes or synced
				// values take effect without re-registering.
				ResearchCategories.registerEnablement(ID + ':' + key, () -> researchEnabled(key));
			}
		});
	}

	public static ResourceLocation id(String path)
	{
		return new ResourceLocation(ID, path);
	}

	private static RegistryObject<Item> simple(String name)
	{
		var item = ITEMS.register(name, () -> new Item(new Item.Properties()));
		CONTENT.put(name, item);

		return item;
	}

	private static RegistryObject<Item> knife(String name, SacrificeValues.School school, boolean mob)
	{
		// The supplier only runs when the registry fires, so the knife object is built then, not
		// during class initialization.
		var item = ITEMS.register(name, () -> mob ? new MobSacrificeKnife(school) : new SelfSacrificeKnife(school));
		CONTENT.put(name, item);

		return item;
	}

	private static RegistryObject<Block> rune(String name)
	{
		// The block supplier is captured by the item supplier; `block.get()` works there because
		// blocks are registered before items. `CONTENT` stores the item, while the block is what
		// gets returned.
		RegistryObject<Block> block = BLOCKS.register(name, () -> new BlockBloodRune(BloodRuneType.BLANK));
		RegistryObject<Item> item = ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
		CONTENT.put(name, item);

		return block;
	}

	public static boolean available(SacrificeValues.School school, boolean mob)
	{
		// The master switch is checked first: self knives need `SELF` and mob knives need
		// `SACRIFICE`. If it is off, every school is reported unavailable.
		if(!mob ? !ArteriesConfig.value(ArteriesConfig.SELF) : !ArteriesConfig.value(ArteriesConfig.SACRIFICE)) {
			return false;
		}

		// Example: `BOTANICAL` with `mob`=true, where `SACRIFICE` and `BOTANICAL` are both true
		// but Botania is not loaded, returns false. `CUSTOM` has its own switch for each kind.
		return switch(school)
		{
			case THAUMIC -> ArteriesConfig.value(ArteriesConfig.THAUMIC);
			case BOTANICAL -> ArteriesConfig.value(ArteriesConfig.BOTANICAL) && ModList.get().isLoaded("botania");
			case EVIL -> ArteriesConfig.value(ArteriesConfig.EVIL) && ModList.get().isLoaded("evilcraft");
			case CUSTOM -> mob ? ArteriesConfig.value(ArteriesConfig.CUSTOM_MOB) : ArteriesConfig.value(ArteriesConfig.CUSTOM_SELF);
		};
	}

	public static boolean researchEnabled(String key)
	{
		return switch(key)
		{
			// Comparing against `endsWith("H")` enables exactly one of the pair. Example: with
			// `HARD_CRAFTING` true, "DAGGER" gives true==false, so false, and "DAGGERH" gives
			// true==true, so true.
			case "DAGGER", "DAGGERH" -> available(SacrificeValues.School.THAUMIC, false) && ArteriesConfig.value(ArteriesConfig.HARD_CRAFTING) == key.endsWith("H");
			case "SACRIFICEDAGGER", "SACRIFICEDAGGERH" -> available(SacrificeValues.School.THAUMIC, true) && ArteriesConfig.value(ArteriesConfig.HARD_CRAFTING) == key.endsWith("H");
			case "SLATE", "RUNE" -> ArteriesConfig.value(ArteriesConfig.SLATES);
			default -> false;
		};
	}

	private static boolean visible(String name)
	{
		// The name always comes from iterating `CONTENT`, so this lookup finds an entry.
		var item = CONTENT.get(name).get();

		if(item instanceof SelfSacrificeKnife knife) {
			return available(knife.school, false);
		}
		if(item instanceof MobSacrificeKnife knife) {
			return available(knife.school, true);
		}

		// Everything that is not a knife (slates and rune items) follows `SLATES`. Names starting
		// with "mana_" also need Botania; for example, "mana_rune" is hidden without it.
		return ArteriesConfig.value(ArteriesConfig.SLATES) && (!name.startsWith("mana_") || ModList.get().isLoaded("botania"));
	}
}
