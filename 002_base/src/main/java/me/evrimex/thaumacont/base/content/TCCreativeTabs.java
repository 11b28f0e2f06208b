/*
 * Builds and registers the mod's single creative tab, whose contents come from one display
 * generator run each time the tab's item list is rebuilt. The generator wraps the tab output in a
 * tracking output that filters stacks and records each item it passes, then adds items in a fixed
 * hand-written order. Wand variants and per-aspect stacks come first, then blocks, materials and
 * equipment. It ends with a sweep of every registered item in the mod's namespace, so anything not
 * placed explicitly still shows up, sorted by id. The tab exists only after register has been
 * called with a mod event bus.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCCreativeTabs {
   /**
    * Deferred so that the tab is created during the registry event, not when this class loads.
    */
   private static final DeferredRegister<CreativeModeTab> TABS =
      DeferredRegister.create(Registries.f_279569_, "thaumacontinuum");

   /**
    * The title is a translation key and the icon is a default wand stack. The icon supplier runs
    * only when the icon is needed, so the wand item is read after registration has finished.
    */
   public static final RegistryObject<CreativeModeTab> THAUMCRAFT = TABS.register(
      "thaumacontinuum",
      () -> CreativeModeTab.builder()
         .m_257941_(Component.m_237115_("itemGroup.thaumacontinuum"))
         .m_257737_(() -> TCItems.CASTING_WAND.get().m_7968_())
         .m_257501_((params, out) -> {
            // Holds items, not stacks. Wand stacks and per-aspect stacks that share one item are
            // all still added in the explicit section, because only the final registry sweep
            // consults this set.
            HashSet<Item> shown = new HashSet<>();
            // Records every item added so the registry sweep at the end skips it.
            CreativeModeTab.Output track = new CreativeModeTab.Output() {
               // This is the only method overridden here, so the other add calls made on track go
               // through the interface's default methods and arrive at this filter. Empty stacks
               // and items rejected by SilverCaps.visible are neither shown nor recorded.
               @Override
               public void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility v) {
                  if (!stack.m_41619_() && SilverCaps.visible(stack.m_41720_())) {
                     shown.add(stack.m_41720_());
                     out.m_246267_(stack, v);
                  }
               }
            };
            CastingWandItem wand = (CastingWandItem)TCItems.CASTING_WAND.get();
            // Three fixed rod and cap pairings lead the tab, ahead of the generated single-part
            // variants below.
            track.m_246342_(wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, true));
            track.m_246342_(wand.create(WandParts.Rod.GREATWOOD, WandParts.Cap.GOLD, false, true));
            track.m_246342_(wand.create(WandParts.Rod.SILVERWOOD, WandParts.Cap.THAUMIUM, false, true));
            // Only rods whose tag contains a colon get a variant here, each paired with iron caps.
            // This list is not checked against the pairings above, so a match can appear twice.
            for (WandParts.Rod rod : WandParts.Rod.values()) {
               if (rod.tag.contains(":")) track.m_246342_(wand.create(rod, WandParts.Cap.IRON, false, true));
            }
            // Caps are chosen by the same colon rule and paired with the wood rod.
            for (WandParts.Cap cap : WandParts.Cap.values()) {
               if (cap.tag.contains(":")) track.m_246342_(wand.create(WandParts.Rod.WOOD, cap, false, true));
            }
            // Built from the same parts as the third wand but with the third flag set. An integer
            // tag is then written into the stack's tag, which is created if it is absent, before
            // the stack is added.
            ItemStack sceptre = wand.create(WandParts.Rod.SILVERWOOD, WandParts.Cap.THAUMIUM, true, true);
            sceptre.m_41784_().m_128405_("tc4_metadata", 128);
            track.m_246342_(sceptre);
            for (WandComponent component : WandComponent.all()) {
               track.m_246326_(TCItems.wandComponent(component.path()));
            }
            track.m_246326_(TCItems.THAUMONOMICON.get());
            // The spec is checked first so that the setting is never read while the server config
            // is unloaded; in that case the cheat book is skipped here. A skipped book is still
            // recorded, so the closing registry sweep skips it too.
            if (TCConfig.SERVER_SPEC.isLoaded() && TCConfig.SERVER.allowCheatSheet.get()) {
               track.m_246326_(TCItems.CHEAT_THAUMONOMICON.get());
            } else {
               shown.add(TCItems.CHEAT_THAUMONOMICON.get().m_5456_());
            }
            track.m_246326_(TCItems.THAUMOMETER.get());
            track.m_246326_(TCItems.SCRIBING_TOOLS.get());
            track.m_246326_(TCItems.TABLE.get());
            track.m_246326_(TCItems.ARCANE_WORKBENCH.get());
            track.m_246326_(TCItems.FOCAL_MANIPULATOR.get());
            track.m_246326_(TCItems.VIS_RELAY.get());
            track.m_246326_(TCItems.WORKBENCH_CHARGER.get());
            track.m_246326_(TCItems.WAND_PEDESTAL.get());
            track.m_246326_(TCItems.WAND_PEDESTAL_FOCUS.get());
            track.m_246326_(TCItems.NODE_STABILIZER.get());
            track.m_246326_(TCItems.ADVANCED_NODE_STABILIZER.get());
            track.m_246326_(TCItems.NODE_CONVERTER.get());
            track.m_246326_(TCItems.AURA_NODE.get());
            track.m_246326_(TCItems.ARCANE_STONE.get());
            track.m_246326_(TCItems.ARCANE_STONE_BRICKS.get());
            track.m_246326_(TCItems.ARCANE_STONE_SLAB.get());
            track.m_246326_(TCItems.ARCANE_STONE_STAIRS.get());
            // ShardType is walked twice: here for shards, and again further down for crystals.
            for (ShardType type : ShardType.values()) {
               track.m_246326_(TCItems.shard(type));
            }
            // Material types that report themselves as hidden are skipped here and recorded, so
            // the closing sweep skips them too.
            for (MaterialType type : MaterialType.values()) {
               if (type.creativeVisible()) track.m_246326_(TCItems.material(type));
               else shown.add(TCItems.material(type).m_5456_());
            }
            track.m_246326_(TCItems.KNOWLEDGE_FRAGMENT.get());
            track.m_246326_(TCItems.PRIMAL_CHARM.get());
            track.m_246326_(TCItems.PRIMORDIAL_PEARL.get());
            track.m_246326_(TCItems.MANA_BEAN.get());
            for (LootBagItem.Kind kind : LootBagItem.Kind.values()) {
               track.m_246326_(TCItems.lootBag(kind));
            }
            track.m_246326_(TCItems.TAINTED_GOO.get());
            track.m_246326_(TCItems.TAINTED_TENDRIL.get());
            track.m_246326_(TCItems.NITOR.get());
            track.m_246326_(TCItems.THAUMIUM_CHEST.get());
            track.m_246326_(TCItems.VOID_CHEST.get());
            track.m_246326_(TCItems.CRUCIBLE.get());
            track.m_246326_(TCItems.BELLOWS.get());
            track.m_246326_(TCItems.ARCANE_PEDESTAL.get());
            track.m_246326_(TCItems.INFUSION_MATRIX.get());
            track.m_246326_(TCItems.ALUMENTUM.get());
            track.m_246326_(TCItems.ALCHEMY_FURNACE.get());
            track.m_246326_(TCItems.ALEMBIC.get());
            track.m_246326_(TCItems.ESSENTIA_RESERVOIR.get());
            track.m_246326_(TCItems.ESSENTIA_MIRROR.get());
            track.m_246326_(TCItems.WARDED_GLASS.get());
            track.m_246326_(TCItems.ARCANE_PRESSURE_PLATE.get());
            track.m_246326_(TCItems.ALCHEMICAL_CONSTRUCT.get());
            track.m_246326_(TCItems.ADVANCED_ALCHEMICAL_CONSTRUCT.get());
            track.m_246326_(TCItems.MNEMONIC_MATRIX.get());
            track.m_246326_(TCItems.CHAOS_MATRIX.get());
            TCArcane.essentiaTubes().forEach(track::m_246326_);
            track.m_246326_(TCItems.ESSENTIA_RESONATOR.get());
            track.m_246326_(TCItems.ESSENTIA_JAR.get());
            track.m_246326_(TCItems.VOID_JAR.get());
            track.m_246326_(TCItems.JAR_LABEL.get());
            track.m_246326_(TCItems.EMPTY_PHIAL.get());
            // One filled phial per aspect, in the order the catalog returns them. A later loop
            // does the same for wisp essence.
            for (Aspect aspect : TCAspects.catalog().all()) {
               track.m_246342_(EssentiaPhialItem.filled(aspect));
            }
            track.m_246326_(TCItems.TAINT_FIBRES.get());
            track.m_246326_(TCItems.TAINT_CRUST.get());
            track.m_246326_(TCItems.TAINT_GRASS.get());
            track.m_246326_(TCItems.TAINT_PLANT.get());
            track.m_246326_(TCItems.TAINT_SPORE_STALK.get());
            track.m_246326_(TCItems.TAINT_SOIL.get());
            track.m_246326_(TCItems.FLESH_BLOCK.get());
            track.m_246326_(TCItems.LESSER_VIS_AMULET.get());
            track.m_246326_(TCItems.VIS_AMULET.get());
            for (Aspect aspect : TCAspects.catalog().all()) {
               track.m_246342_(((WispEssenceItem)TCItems.WISP_ESSENCE.get()).of(aspect));
            }
            track.m_246326_(TCItems.FOCUS_POUCH.get());
            track.m_246326_(TCItems.SHOCK_FOCUS.get());
            track.m_246326_(TCItems.FIRE_FOCUS.get());
            track.m_246326_(TCItems.FROST_FOCUS.get());
            track.m_246326_(TCItems.EXCAVATION_FOCUS.get());
            track.m_246326_(TCItems.PECH_FOCUS.get());
            track.m_246326_(TCItems.PORTABLE_HOLE_FOCUS.get());
            track.m_246326_(TCItems.TRADE_FOCUS.get());
            track.m_246326_(TCItems.WARDING_FOCUS.get());
            track.m_246326_(TCItems.HELLBAT_FOCUS.get());
            track.m_246326_(TCItems.PRIMAL_FOCUS.get());
            track.m_246326_(TCItems.GOGGLES.get());
            track.m_246326_(TCItems.ROBE_CHEST.get());
            track.m_246326_(TCItems.ROBE_LEGS.get());
            track.m_246326_(TCItems.ROBE_BOOTS.get());
            track.m_246326_(TCItems.ZOMBIE_BRAIN.get());
            // A vanilla item is placed among the nuggets and clusters. The closing sweep never
            // picks it up because of the namespace filter.
            track.m_246326_(Items.f_42749_);
            track.m_246326_(TCItems.nugget(NuggetType.QUICKSILVER));
            track.m_246326_(TCItems.cluster(ClusterType.CINNABAR));
            track.m_246326_(TCItems.nugget(NuggetType.THAUMIUM));
            track.m_246326_(TCItems.nugget(NuggetType.VOID));
            track.m_246326_(TCItems.cluster(ClusterType.IRON));
            track.m_246326_(TCItems.cluster(ClusterType.GOLD));
            track.m_246326_(TCItems.nugget(NuggetType.COPPER));
            track.m_246326_(TCItems.cluster(ClusterType.COPPER));
            // Only metals that report a cluster contribute one. The cluster from MetalAlchemy is
            // added directly.
            for (MetalAlchemy.Metal metal : MetalAlchemy.Metal.values()) {
               if (metal.hasCluster()) track.m_246326_(MetalAlchemy.cluster(metal));
            }
            for (FoodType type : FoodType.values()) {
               track.m_246326_(TCItems.food(type));
            }
            for (MundaneBaubleType type : MundaneBaubleType.values()) {
               track.m_246326_(TCItems.bauble(type));
            }
            for (RunicBaubleType type : RunicBaubleType.values()) {
               track.m_246326_(TCItems.runicBauble(type));
            }
            for (ShardType type : ShardType.values()) {
               track.m_246326_(TCItems.crystal(type));
            }
            track.m_246326_(TCItems.GREATWOOD_LOG.get());
            track.m_246326_(TCItems.SILVERWOOD_LOG.get());
            track.m_246326_(TCItems.GREATWOOD_LEAVES.get());
            track.m_246326_(TCItems.SILVERWOOD_LEAVES.get());
            track.m_246326_(TCItems.GREATWOOD_SAPLING.get());
            track.m_246326_(TCItems.SILVERWOOD_SAPLING.get());
            for (String name : TCArcane.woodworkNames()) {
               track.m_246326_(TCItems.woodwork(name));
            }
            // Each wood receives the tracking output rather than the raw one, so whatever it adds
            // is filtered and recorded like everything else.
            MagicalWood.ALL.forEach(wood -> wood.show(track));
            for (MagicalPlantBlock.Kind kind : MagicalPlantBlock.Kind.values()) {
               track.m_246326_(TCItems.plant(kind));
            }
            for (ThaumiumToolType type : ThaumiumToolType.values()) {
               track.m_246326_(TCItems.tool(type));
            }
            for (ThaumiumArmorType type : ThaumiumArmorType.values()) {
               track.m_246326_(TCItems.armor(type));
            }
            for (VoidEquipment.Tool type : VoidEquipment.Tool.values()) {
               track.m_246326_(TCItems.voidTool(type));
            }
            for (VoidEquipment.Armor type : VoidEquipment.Armor.values()) {
               track.m_246326_(TCItems.voidArmor(type));
            }
            track.m_246342_(CrimsonBanner.item());
            // Sweeps all registered items whose id namespace is the mod's and sorts them by full
            // id string, so the tail order is stable between rebuilds. Deepslate ore items are
            // dropped unless DeepslateOreBlock.enabled() allows them, and anything already
            // recorded in shown is dropped. Items that SilverCaps.visible rejected earlier were
            // never recorded, so they come back here and are rejected again by track.
            ForgeRegistries.ITEMS
               .getEntries()
               .stream()
               .filter(e -> e.getKey().m_135782_().m_135827_().equals("thaumacontinuum"))
               .sorted(Comparator.comparing(e -> e.getKey().m_135782_().toString()))
               .map(Map.Entry::getValue)
               .filter(item -> !(item instanceof DeepslateOreItem) || DeepslateOreBlock.enabled())
               .filter(item -> !shown.contains(item))
               .forEach(track::m_246326_);
         })
         .m_257652_()
   );

   /**
    * Holds only static registrations and is never instantiated.
    */
   private TCCreativeTabs() {
   }

   /**
    * Must be given the mod event bus before its registry events fire, or THAUMCRAFT never
    * resolves.
    */
   public static void register(IEventBus bus) {
      TABS.register(bus);
   }
}
