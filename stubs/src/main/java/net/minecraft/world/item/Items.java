// Stand-in for Minecraft's Items: the vanilla items that the code names, each with its id; called members only.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

public class Items {
    /** The vanilla items by path, in creation order, for the item registry stand-in to take up. */
    public static final Map<String, Item> VANILLA = new LinkedHashMap<>();

    /** Air: the item of an empty stack, which places no block. */
    public static final Item f_41852_ = vanilla("air", new Item(new Item.Properties()));
    public static final Item f_41833_ = vanilla("gold_ore");
    public static final Item f_41834_ = vanilla("iron_ore");
    public static final Item f_150965_ = vanilla("copper_ore");
    public static final Item f_150964_ = vanilla("deepslate_iron_ore");
    public static final Item f_150966_ = vanilla("deepslate_copper_ore");
    public static final Item f_150967_ = vanilla("deepslate_gold_ore");
    public static final Item f_151033_ = vanilla("amethyst_shard");
    public static final Item f_151050_ = vanilla("raw_iron");
    public static final Item f_151051_ = vanilla("raw_copper");
    public static final Item f_151052_ = vanilla("copper_ingot");
    public static final Item f_151053_ = vanilla("raw_gold");
    public static final Item f_220194_ = vanilla("sculk_catalyst");
    public static final Item f_41837_ = vanilla("oak_log");
    public static final Item f_41869_ = vanilla("netherrack");
    public static final Item f_41904_ = vanilla("glass");
    public static final Item f_41905_ = vanilla("stone");
    public static final Item f_41912_ = vanilla("dirt");
    public static final Item f_41952_ = vanilla("anvil");
    public static final Item f_41978_ = vanilla("redstone_torch");
    public static final Item f_41983_ = vanilla("glowstone");
    public static final Item f_41997_ = vanilla("bookshelf");
    public static final Item f_41999_ = vanilla("obsidian");
    public static final Item f_42127_ = vanilla("quartz");
    public static final Item f_42412_ = vanilla("arrow");
    public static final Item f_42146_ = vanilla("magma_block");
    public static final Item f_42263_ = vanilla("lapis_lazuli");
    public static final Item f_42276_ = vanilla("nether_star");
    public static final Item f_42329_ = vanilla("cobblestone");
    public static final Item f_42387_ = vanilla("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
    public static final Item f_42388_ = vanilla("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
    public static final Item f_42390_ = vanilla("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, new Item.Properties()));
    public static final Item f_42391_ = vanilla("diamond_axe", new AxeItem(Tiers.DIAMOND, 5.0F, -3.0F, new Item.Properties()));
    public static final Item f_42395_ = vanilla("stick");
    public static final Item f_42399_ = vanilla("bowl");
    public static final Item f_42400_ = vanilla("mushroom_stew");
    public static final Item f_42401_ = vanilla("string");
    public static final Item f_42402_ = vanilla("feather");
    public static final Item f_42403_ = vanilla("gunpowder");
    public static final Item f_42407_ = armor("leather_helmet", ArmorMaterials.LEATHER, ArmorItem.Type.HELMET);
    public static final Item f_42409_ = vanilla("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42415_ = vanilla("diamond");
    public static final Item f_42416_ = vanilla("iron_ingot");
    public static final Item f_42417_ = vanilla("gold_ingot");
    public static final Item f_42436_ = vanilla("ice");
    /**
     * Here a plain Item with default properties; in Minecraft the bucket is a BucketItem that
     * picks up fluids and stacks to 16.
     */
    public static final Item f_42446_ = vanilla("bucket");
    /**
     * Plain Item here; Minecraft's water bucket is a BucketItem that places water, stacks to 1 and
     * has the bucket as crafting remainder.
     */
    public static final Item f_42447_ = vanilla("water_bucket");
    public static final Item f_42414_ = vanilla("charcoal");
    public static final Item f_42413_ = vanilla("coal");
    public static final Item f_42448_ = vanilla("lava_bucket");
    public static final Item f_42451_ = vanilla("redstone");
    public static final Item f_42454_ = vanilla("leather");
    /**
     * Only the bucket remainder is kept: no stack limit of 1 and no drinking, while Minecraft uses
     * a MilkBucketItem that stacks to 1.
     */
    public static final Item f_42455_ = vanilla("milk_bucket", new Item(new Item.Properties().m_41495_(f_42446_)));
    public static final Item f_42461_ = vanilla("clay_ball");
    public static final Item f_42469_ = vanilla("egg");
    public static final Item f_42472_ = armor("diamond_helmet", ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET);
    public static final Item f_42473_ = armor("diamond_chestplate", ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42475_ = armor("diamond_boots", ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS);
    public static final Item f_42480_ = armor("netherite_helmet", ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET);
    public static final Item f_42494_ = vanilla("blue_dye", new DyeItem(DyeColor.BLUE, new Item.Properties()));
    public static final Item f_42496_ = vanilla("green_dye", new DyeItem(DyeColor.GREEN, new Item.Properties()));
    public static final Item f_42497_ = vanilla("red_dye", new DyeItem(DyeColor.RED, new Item.Properties()));
    public static final Item f_42498_ = vanilla("black_dye", new DyeItem(DyeColor.BLACK, new Item.Properties()));
    public static final Item f_42501_ = vanilla("sugar");
    public static final Item f_42516_ = vanilla("paper");
    public static final Item f_42517_ = vanilla("book");
    public static final Item f_42518_ = vanilla("slime_ball");
    public static final Item f_42525_ = vanilla("glowstone_dust");
    public static final Item f_42526_ = vanilla("gold_block");
    public static final Item f_42532_ = vanilla("ink_sac");
    public static final Item f_42535_ = vanilla("white_dye", new DyeItem(DyeColor.WHITE, new Item.Properties()));
    public static final Item f_42583_ = vanilla("rotten_flesh");
    /**
     * A plain Item here, unlike Minecraft's EnderpearlItem, which throws a pearl and stacks to 16.
     */
    public static final Item f_42584_ = vanilla("ender_pearl");
    public static final Item f_42585_ = vanilla("blaze_rod");
    public static final Item f_42587_ = vanilla("gold_nugget");
    public static final Item f_42589_ = vanilla("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42590_ = vanilla("glass_bottle");
    public static final Item f_42593_ = vanilla("fermented_spider_eye");
    public static final Item f_42612_ = vanilla("experience_bottle");
    public static final Item f_42615_ = vanilla("written_book");
    public static final Item f_42616_ = vanilla("emerald");
    public static final Item f_42647_ = vanilla("oak_planks");
    public static final Item f_42656_ = vanilla("name_tag");
    public static final Item f_42677_ = vanilla("packed_ice");
    /**
     * A plain Item here; Minecraft's enchanted book is an EnchantedBookItem that stacks to 1 and
     * keeps stored enchantments.
     */
    public static final Item f_42690_ = vanilla("enchanted_book");
    public static final Item f_42736_ = vanilla("splash_potion");
    public static final Item f_42749_ = vanilla("iron_nugget");
    public static final Item f_42751_ = vanilla("prismarine_crystals");

    // The other vanilla items that the shipped data (recipes, aspect tables) names by id.
    static {
        for (String path : new String[] {
            "emerald_ore", "piston", "comparator", "bone", "sugar_cane", "bow", "stone_bricks", "redstone_block", "prismarine_shard",
            "nautilus_shell", "magma_cream", "leather_boots", "iron_bars", "dispenser", "crossbow", "cobweb", "bone_meal", "blaze_powder",
            "black_wool", "white_wool", "wheat_seeds", "wheat", "tropical_fish", "spider_eye", "soul_sand", "snow_block", "sculk", "red_wool", "quartz_block",
            "potato", "oak_trapdoor", "mossy_cobblestone", "lightning_rod", "lever", "leather_chestplate", "lead", "iron_helmet", "iron_chestplate",
            "iron_block", "iron_axe", "hay_block", "golden_axe", "glass_pane", "ghast_tear", "furnace", "flint", "fire_charge", "ender_eye",
            "dead_bush", "daylight_detector", "compass", "cod", "chain", "bricks", "brick", "carrot", "carved_pumpkin", "cracked_stone_bricks",
            "diamond_shovel", "golden_boots", "golden_pickaxe", "heart_of_the_sea", "map", "poisonous_potato", "pufferfish", "salmon", "shears",
            "wither_skeleton_skull", "zombie_head", "skeleton_skull", "creeper_head", "piglin_head", "beef", "chest", "chicken", "porkchop", "iron_trapdoor", "diamond_hoe", "fishing_rod", "podzol", "black_terracotta", "cherry_log", "cherry_planks", "diamond_block",
            "clock", "blue_wool", "brown_wool", "cyan_wool", "gray_wool", "green_wool", "light_blue_wool", "light_gray_wool", "lime_wool",
            "magenta_wool", "orange_wool", "pink_wool", "purple_wool", "yellow_wool", "ender_chest", "hopper", "rose_bush",
            "coal_block", "nether_wart", "sand", "jungle_log", "mycelium", "grass_block", "gravel", "chiseled_quartz_block", "smooth_stone_slab", "echo_shard", "golden_carrot", "sticky_piston", "flint_and_steel", "snowball"}) vanilla(path);
    }

    private static Item armor(String path, ArmorMaterial material, ArmorItem.Type type) {
        Item item = new ArmorItem(material, type, new Item.Properties());
        item.descriptionId = "item.minecraft." + path;
        VANILLA.put(path, item);
        if (!(net.minecraftforge.registries.ForgeRegistries.ITEMS instanceof net.minecraftforge.registries.ForgeRegistry<Item> registry) || !registry.isLocked())
            net.minecraftforge.registries.ForgeRegistries.ITEMS.register("minecraft:" + path, item);
        return item;
    }

    private static Item vanilla(String path) {
        // The item of a vanilla block is its block item, as in the game.
        var block = net.minecraft.world.level.block.Blocks.VANILLA.get(path);
        return vanilla(path, block != null ? new BlockItem(block, new Item.Properties()) : new Item(new Item.Properties()));
    }

    /** A vanilla item of its own class (tools and weapons). */
    private static Item vanilla(String path, Item item) {
        item.descriptionId = "item.minecraft." + path;
        VANILLA.put(path, item);
        if (!(net.minecraftforge.registries.ForgeRegistries.ITEMS instanceof net.minecraftforge.registries.ForgeRegistry<Item> registry) || !registry.isLocked())
            net.minecraftforge.registries.ForgeRegistries.ITEMS.register("minecraft:" + path, item);
        return item;
    }
}
