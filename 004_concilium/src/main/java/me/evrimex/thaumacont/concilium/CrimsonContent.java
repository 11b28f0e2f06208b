/*
 * Declares the concilium items and entity types as registry objects, and their static initialisers
 * add them to ConciliumItems.ITEMS and ConciliumEntities.TYPES when the class loads. Calling
 * register(bus) first loads the class, so these entries exist before the effect registry, the init
 * hooks, the spawn eggs and two listeners are attached. The attribute listener provides attributes
 * for every monster type declared here. The setup listener gates six research entries on whether
 * the tainted mod is loaded.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class CrimsonContent {
    public static final RegistryObject<CrimsonAnnales> ANNALES = ConciliumItems.ITEMS.register("crimson_annales", CrimsonAnnales::new);
    public static final RegistryObject<PontifexHammer> HAMMER = ConciliumItems.ITEMS.register("pontifex_hammer", PontifexHammer::new);
    /**
     * The four robe pieces come from one helper; for example "helmet" with HELMET registers as
     * pontifex_helmet.
     */
    public static final RegistryObject<PontifexRobe> HELMET = robe("helmet", ArmorItem.Type.HELMET), CHEST = robe("chestplate", ArmorItem.Type.CHESTPLATE), LEGS = robe("leggings", ArmorItem.Type.LEGGINGS), BOOTS = robe("boots", ArmorItem.Type.BOOTS);
    /**
     * All three brigade types build the same CrimsonBrigade class and share a 0.6 by 1.8 size, so
     * only their ids separate them.
     */
    public static final RegistryObject<EntityType<CrimsonBrigade>> PALADIN = brigade("crimson_paladin"), ARCHER = brigade("crimson_archer"), RANGER = brigade("crimson_ranger");
    public static final RegistryObject<EntityType<CrimsonPontifex>> PONTIFEX = ConciliumEntities.TYPES.register("crimson_pontifex", () -> EntityType.Builder.m_20704_(CrimsonPontifex::new, MobCategory.MONSTER).m_20699_(0.75F, 2.25F).m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:crimson_pontifex"));
    /**
     * Same builder shape as the pontifex, plus an extra m_20719_ call and a 1.5 by 3.0 size.
     */
    public static final RegistryObject<EntityType<LesserPortal>> PORTAL = ConciliumEntities.TYPES.register("lesser_portal", () -> EntityType.Builder.m_20704_(LesserPortal::new, MobCategory.MONSTER).m_20699_(1.5F, 3.0F).m_20719_().m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:lesser_portal"));
    /**
     * Shackles and orb are MISC-category 0.25 cubes and pass 1 to m_20717_, where the monsters
     * pass 3.
     */
    public static final RegistryObject<EntityType<EtherealShackles>> SHACKLES = ConciliumEntities.TYPES.register("ethereal_shackles", () -> EntityType.Builder.m_20704_(EtherealShackles::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:ethereal_shackles"));
    public static final RegistryObject<EntityType<CrimsonOrb>> ORB = ConciliumEntities.TYPES.register("crimson_orb", () -> EntityType.Builder.m_20704_(CrimsonOrb::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:crimson_orb"));
    private static RegistryObject<PontifexRobe> robe(String id, ArmorItem.Type type) { return ConciliumItems.ITEMS.register("pontifex_" + id, () -> new PontifexRobe(type)); }
    /**
     * The id serves as both the registry name and the builder's string, for example crimson_archer
     * becomes "thaumacont_concilium:crimson_archer".
     */
    private static RegistryObject<EntityType<CrimsonBrigade>> brigade(String id) { return ConciliumEntities.TYPES.register(id, () -> EntityType.Builder.m_20704_(CrimsonBrigade::new, MobCategory.MONSTER).m_20699_(0.6F, 1.8F).m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:" + id)); }
    /**
     * Used as the enablement predicate for the research entries registered in register.
     */
    public static boolean available() { return ModList.get().isLoaded("thaumacont_tainted"); }
    public static boolean dyes() { return ConciliumDyesIntegration.available(); }
    /**
     * Returns a new stack of the registered item. An id that parses to null or names no registered
     * item gives ItemStack.f_41583_ instead of throwing.
     */
    public static ItemStack item(String id) { ResourceLocation key = ResourceLocation.m_135820_(id); return key != null && ForgeRegistries.ITEMS.containsKey(key) ? new ItemStack(ForgeRegistries.ITEMS.getValue(key)) : ItemStack.f_41583_; }
    /**
     * Each egg is named after its type's path, for example crimson_pontifex_spawn_egg. The
     * RegistryObject is passed uncalled, so the type resolves later. Eggs use 0xFFFF as the first
     * colour, then 0x111111 for pontifex and portal or 0x00008B for the brigade. Brigade
     * attributes receive 60, 25 and 30 for paladin, archer and ranger. Research enablement runs
     * inside enqueueWork during common setup.
     */
    public static void register(IEventBus bus) { CrimsonControl.EFFECTS.register(bus); PontifexRobe.init(); CrimsonDrainNetwork.init(); for (RegistryObject<? extends EntityType<? extends Monster>> type : List.of(PALADIN, ARCHER, RANGER, PONTIFEX, PORTAL)) ConciliumItems.ITEMS.register(type.getId().m_135815_() + "_spawn_egg", () -> new ForgeSpawnEggItem(type, 0xFFFF, type == PONTIFEX || type == PORTAL ? 0x111111 : 0x00008B, new Item.Properties())); bus.addListener((EntityAttributeCreationEvent event) -> { event.put(PALADIN.get(), CrimsonBrigade.attributes(60).m_22265_()); event.put(ARCHER.get(), CrimsonBrigade.attributes(25).m_22265_()); event.put(RANGER.get(), CrimsonBrigade.attributes(30).m_22265_()); event.put(PONTIFEX.get(), CrimsonPontifex.attributes().m_22265_()); event.put(PORTAL.get(), LesserPortal.attributes().m_22265_()); }); bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> { for (String name : List.of("TCTAINTEDMAGIC", "CRIMSONANNALES", "CRIMSONPONTIFEX", "PONTIFEXHAMMER", "PONTIFEXROBE", "CRIMSONINITIATION")) ResearchCategories.registerEnablement("thaumacont_concilium:" + name, CrimsonContent::available); })); }
    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private CrimsonContent() { }
}
