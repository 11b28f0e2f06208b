/*
 * Declares and registers every item, mob effect, block, block entity, mob, villager job and
 * creative tab under the "thaumacont_forbidden" namespace through Forge deferred registers. Field
 * initialisers and static blocks run in the order they appear, so ids go into ALL in that order,
 * and the creative tab lists items in that order. Every factory is a supplier that runs only when
 * its registry is filled, not when the class loads. That is why a field may refer to one declared
 * later, such as CAGE, as long as it calls get() inside a lambda.
 */
package me.evrimex.thaumacont.forbidden;

import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.evrimex.thaumacont.forbidden.client.BloodSealIcon;
import me.evrimex.thaumacont.forbidden.compat.BotanyAccessories;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Content {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumacont_forbidden");
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "thaumacont_forbidden");
    /**
     * A harmful effect whose client extension supplies BloodSealIcon. Only the effect is declared
     * here.
     */
    public static final RegistryObject<MobEffect> BLOOD_SEAL = EFFECTS.register("blood_seal",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0xAC1919) {
                @Override
                public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
                    consumer.accept(new BloodSealIcon());
                }
            });

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_forbidden");
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacont_forbidden");
    public static final DeferredRegister<EntityType<?>> MOBS =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thaumacont_forbidden");
    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "thaumacont_forbidden");
    public static final DeferredRegister<PoiType> POIS =
            DeferredRegister.create(ForgeRegistries.POI_TYPES, "thaumacont_forbidden");
    /**
     * The POI holds every state of the cage block, so any orientation or variant of a placed cage
     * counts. CAGE is declared further down, which works only because CAGE.get() runs inside the
     * supplier, after the block registry has been filled.
     */
    public static final RegistryObject<PoiType> HERETIC_POI = POIS.register("heretic",
            () -> new PoiType(ImmutableSet.copyOf(Content.CAGE.get().m_49965_().m_61056_()), 1, 1));
    /**
     * Both job-site predicates accept only a POI holder whose id is the heretic POI registered
     * just above. Both item and block sets are empty.
     */
    public static final RegistryObject<VillagerProfession> HERETIC_PROFESSION = PROFESSIONS.register("heretic",
            () -> new VillagerProfession("heretic",
                    poi -> poi.m_203373_(ResourceLocation.parse("thaumacont_forbidden:heretic")),
                    poi -> poi.m_203373_(ResourceLocation.parse("thaumacont_forbidden:heretic")), ImmutableSet.of(),
                    ImmutableSet.of(), SoundEvents.f_12566_));
    public static final RegistryObject<EntityType<Heretic>> HERETIC = MOBS.register("heretic",
            () -> EntityType.Builder.m_20704_(Heretic::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.95F).m_20702_(10).m_20712_("thaumacont_forbidden:heretic"));
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "thaumacont_forbidden");
    /**
     * Maps each registered id to its handle. LinkedHashMap keeps declaration order, and both the
     * creative tab and item(String) read from this map.
     */
    public static final Map<String, RegistryObject<Item>> ALL = new LinkedHashMap<>();
    public static final String[] SINS = {"wrath", "envy", "taint", "pride", "lust", "sloth", "greed"};
    static {
        // Gives seven plain shards, from wrath_shard to greed_shard. Gluttony is registered on its
        // own below because it carries food properties.
        for (String sin : SINS) {
            item(sin + "_shard", () -> new Item(new Item.Properties()));
        }
    }
    public static final RegistryObject<Item> GLUTTONY = item("gluttony_shard", () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.1F).m_38767_())));
    public static final RegistryObject<Item> EMERALD_NUGGET = item("emerald_nugget", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DYE = item("black_dye", () -> new DyeItem(DyeColor.BLACK, new Item.Properties()));
    /**
     * The burn time is drawn again on every call: nextInt(2400) gives 0 to 2399, so the result
     * runs from 1 to 2400. Two lookups on the same stack can therefore disagree.
     */
    public static final RegistryObject<Item> TAINT_COAL = item("taint_coal", () -> new Item(new Item.Properties()) {
        @Override public int getBurnTime(ItemStack stack, RecipeType<?> type) {
            return 1 + ThreadLocalRandom.current().nextInt(2400);
        }
    });
    public static final RegistryObject<Item> TAINT_FRUIT = item("taint_fruit", SpecialItems.TaintFruit::new);
    public static final RegistryObject<Item> MOB_CRYSTAL = item("mob_crystal", SpecialItems.MobCrystal::new);
    /**
     * The fork and the skull axe share one class and differ only in the boolean flag.
     */
    public static final RegistryObject<Item> FORK = item("diabolist_fork", () -> new SpecialItems.RitualWeapon(true));
    public static final RegistryObject<Item> SKULL_AXE = item("skull_axe", () -> new SpecialItems.RitualWeapon(false));
    public static final RegistryObject<Item> CROP = item("riding_crop", SpecialItems.RidingCrop::new);
    public static final RegistryObject<Item> MORPH_PICK = item("morph_pickaxe", MorphTools.Pick::new);
    public static final RegistryObject<Item> MORPH_SPADE = item("morph_shovel", MorphTools.Spade::new);
    public static final RegistryObject<Item> MORPH_AXE = item("morph_axe", MorphTools.Axe::new);
    public static final RegistryObject<Item> MORPH_SWORD = item("morph_sword", MorphTools.Sword::new);
    public static final RegistryObject<Item> TAINT_PICK =
            item("taint_pickaxe", TaintTools.Pick::new);
    public static final RegistryObject<Item> TAINT_SPADE =
            item("taint_shovel", TaintTools.Spade::new);
    public static final RegistryObject<Item> BLINK = item("focus_blink", BlinkFocus::new);
    static {
        // Adds wand_rod_tainted, wand_rod_infernal and wand_rod_profane as plain items, in that
        // order.
        for (String rod : new String[]{"tainted", "infernal", "profane"}) {
            item("wand_rod_" + rod, () -> new Item(new Item.Properties()));
        }
    }
    public static final RegistryObject<Item> CRYSTALWELL = item("crystalwell", () -> new SpecialItems.Inkwell(false));
    public static final RegistryObject<Item> PRIMEWELL = item("primewell", () -> new SpecialItems.Inkwell(true));
    /**
     * IntegrationContent.botania() is checked when the item registry runs this supplier, not at
     * class load. The id stays the same whichever implementation is built.
     */
    public static final RegistryObject<Item> RING =
            item("ring_nutrition", () -> IntegrationContent.botania() ? BotanyAccessories.ring() : new SpecialItems.NutritionRing());
    public static final RegistryObject<Item> COLLAR =
            item("pain_collar", () -> IntegrationContent.botania() ? BotanyAccessories.collar() : new PainCollar());
    /**
     * Receives the HERETIC handle itself, not the entity type, because the entity type may not be
     * built yet when this item is constructed.
     */
    public static final RegistryObject<Item> HERETIC_EGG = item("heretic_spawn_egg",
            () -> new ForgeSpawnEggItem(HERETIC, 0x341B36, 0x9D535A, new Item.Properties()));
    /**
     * Each block() call also registers a BlockItem with the same id, so every block below also
     * appears in ALL and in the creative tab.
     */
    public static final RegistryObject<Block> CAKE = block("arcane_cake", ArcaneCake::new);
    public static final RegistryObject<Block> INK_FLOWER = block("ink_flower",
            () -> new FlowerBlock(MobEffects.f_19610_, 8,
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50111_)));
    public static final RegistryObject<Block> UMBRAL_BUSH = block("umbral_bush", UmbralBush::new);
    public static final RegistryObject<Block> STAR_BLOCK = block("nether_star_block", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)));
    public static final RegistryObject<Block> TAINT_LOG = block("taint_log", () -> new RotatedPillarBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_49999_)
                    .m_60918_(SoundType.f_56750_)));
    public static final RegistryObject<Block> TAINT_PLANKS = block("taint_planks", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50705_)
                    .m_60913_(2.0F, 5.0F)));
    public static final RegistryObject<Block> TAINT_STONE = block("taint_stone", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                    .m_60913_(2.0F, 10.0F)));
    public static final RegistryObject<Block> TAINT_BRICKS = block("taint_bricks", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50222_)
                    .m_60913_(2.0F, 10.0F)));
    public static final RegistryObject<Block> TAINT_LEAVES = block("taint_leaves", () -> new LeavesBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50050_)
                    .m_60918_(SoundType.f_56750_)));
    public static final RegistryObject<Block> TAINT_SAPLING = block("taint_sapling", TaintedTree::new);
    /**
     * HERETIC_POI and CAGE_ENTITY both resolve this handle lazily, so renaming or removing the
     * block breaks both.
     */
    public static final RegistryObject<Block> CAGE = block("wrath_cage", WrathCage::new);
    /**
     * The block entity type is valid only on the cage block. CAGE.get() runs at block-entity
     * registration time, after the blocks exist.
     */
    public static final RegistryObject<BlockEntityType<WrathCageEntity>> CAGE_ENTITY = ENTITIES.register("wrath_cage",
            () -> BlockEntityType.Builder.m_155273_(WrathCageEntity::new, CAGE.get()).m_58966_(null));

    static {
        // Registered last, so ALL already holds every id from the field initialisers above when
        // this runs. The icon looks up "wrath_shard", which the earlier shard loop added.
        TABS.register("thaumacont_forbidden", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.thaumacont_forbidden"))
                .m_257737_(() -> new ItemStack(item("wrath_shard")))
                .m_257501_((parameters, output) -> {
                    // Runs each time the tab's contents are built, after registration, so
                    // item.get() is already bound. Ids that IntegrationContent.creativeVisible
                    // rejects stay registered but are left out of the tab.
                    ALL.forEach((id, item) -> {
                        if (IntegrationContent.creativeVisible(id)) {
                            output.m_246326_(item.get());
                        }
                    });
                    // Extra stacks from CageMobs and DarkWands come after all the plain registered
                    // items.
                    CageMobs.crystals().forEach(output::m_246342_);
                    DarkWands.creative(output::m_246342_);
                }).m_257652_());
    }

    private Content() {
    }

    /**
     * Valid only after the item registry has fired. An id never passed to item(id, factory) makes
     * ALL.get return null, and the following get() throws NullPointerException.
     */
    public static Item item(String id) {
        return ALL.get(id).get();
    }

    /**
     * The single entry point for items: it registers with ITEMS and records the handle in ALL
     * under the same id, so the two stay in step.
     */
    public static RegistryObject<Item> item(String id, Supplier<Item> factory) {
        RegistryObject<Item> result = ITEMS.register(id, factory);
        ALL.put(id, result);
        return result;
    }

    public static RegistryObject<Block> block(String id, Supplier<Block> factory) {
        RegistryObject<Block> result = BLOCKS.register(id, factory);
        // result.get() runs only inside the supplier, when items are registered, by which point
        // the block registry has produced the block.
        item(id, () -> new BlockItem(result.get(), new Item.Properties()));
        return result;
    }
}
