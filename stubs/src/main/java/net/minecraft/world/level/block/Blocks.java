// Stand-in for Minecraft's Blocks: the vanilla blocks that the code names, each with its id; called members only.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/**
 * Builds the vanilla blocks that the code names, keeps each by path in creation order, and
 * registers each under the minecraft namespace unless the block registry is locked.
 */
public class Blocks {
    /** The vanilla blocks by path, in creation order, for the block registry stand-in to take up. */
    public static final Map<String, Block> VANILLA = new LinkedHashMap<>();

    /** The piston head's type, made before the blocks so that its block can define it. */
    private static final net.minecraft.world.level.block.state.properties.EnumProperty<net.minecraft.world.level.block.state.properties.PistonType> PISTON_TYPE =
            net.minecraft.world.level.block.state.properties.EnumProperty.m_61587_("type", net.minecraft.world.level.block.state.properties.PistonType.class);

    public static final Block f_50016_ = vanilla("air", air()), f_50626_ = vanilla("void_air", air());
    public static final Block f_50069_ = vanilla("stone", props(1.5f, 6)), f_50440_ = vanilla("grass_block", props(0.6f, 0.6f)),
            f_50493_ = vanilla("dirt", props(0.5f, 0.5f)), f_50705_ = vanilla("oak_planks", props(2, 3)), f_50752_ = vanilla("bedrock", props(-1, 3600000)),
            f_49992_ = vanilla("sand", props(0.5f, 0.5f)), f_49994_ = vanilla("gravel", props(0.6f, 0.6f)),
            f_49995_ = vanilla("gold_ore", props(3, 3)), f_49996_ = vanilla("iron_ore", props(3, 3)),
            f_50032_ = vanilla("sticky_piston", props(1.5f, 1.5f)), f_50033_ = vanilla("cobweb", props(4, 4).m_60910_()),
            f_50034_ = vanilla("grass", props(0, 0).m_60910_().m_280574_()), f_50035_ = vanilla("fern", props(0, 0).m_60910_().m_280574_()),
            f_50039_ = vanilla("piston", props(1.5f, 1.5f)), f_50040_ = vanilla("piston_head", p -> new Block(p) {
                // This head has only the type property, while the game's piston head also has
                // facing and short properties.
                @Override protected void m_7926_(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) { builder.m_61104_(PISTON_TYPE); }
            }, props(1.5f, 1.5f)),
            f_50050_ = vanilla("oak_leaves", props(0.2f, 0.2f).m_60955_()), f_50056_ = vanilla("sponge", props(0.6f, 0.6f)),
            f_50058_ = vanilla("glass", props(0.3f, 0.3f).m_60955_()), f_50075_ = vanilla("iron_block", props(5, 6)),
            f_50078_ = vanilla("bookshelf", props(1.5f, 1.5f)), f_50080_ = vanilla("obsidian", props(50, 1200)),
            f_50083_ = vanilla("fire", props(0, 0).m_60910_()), f_50085_ = vanilla("spawner", SpawnerBlock::new, props(5, 5).m_60955_()),
            f_50087_ = vanilla("chest", p -> new ChestBlock(p, () -> net.minecraft.world.level.block.entity.BlockEntityType.f_58918_), props(2.5f, 2.5f)), f_50090_ = vanilla("diamond_block", props(5, 6)),
            f_50093_ = vanilla("farmland", FarmBlock::new, props(0.6f, 0.6f)), f_50110_ = vanilla("moving_piston", props(-1, 0).m_60955_()),
            f_50111_ = vanilla("dandelion", props(0, 0).m_60910_()), f_50125_ = vanilla("snow", props(0.1f, 0.1f).m_280574_()),
            f_50134_ = vanilla("netherrack", props(0.4f, 0.4f)), f_50135_ = vanilla("soul_sand", props(0.5f, 0.5f)),
            f_50141_ = vanilla("glowstone", props(0.3f, 0.3f).m_60953_(s -> 15)), f_50180_ = vanilla("anvil", props(5, 1200)),
            f_50183_ = vanilla("iron_bars", props(5, 6).m_60955_()), f_50197_ = vanilla("nether_bricks", props(2, 6)),
            f_50216_ = vanilla("iron_trapdoor", props(5, 5).m_60955_()), f_50222_ = vanilla("stone_bricks", props(1.5f, 6)),
            f_50256_ = vanilla("cauldron", props(2, 2).m_60955_()), f_50257_ = vanilla("end_portal", props(-1, 3600000).m_60910_()),
            f_50310_ = vanilla("skeleton_skull", props(1, 1)), f_50311_ = vanilla("skeleton_wall_skull", props(1, 1)),
            f_50312_ = vanilla("wither_skeleton_skull", props(1, 1)), f_50313_ = vanilla("wither_skeleton_wall_skull", props(1, 1)),
            f_50314_ = vanilla("zombie_head", props(1, 1)), f_50315_ = vanilla("zombie_wall_head", props(1, 1)),
            f_50316_ = vanilla("player_head", props(1, 1)), f_50317_ = vanilla("player_wall_head", props(1, 1)),
            f_50318_ = vanilla("creeper_head", props(1, 1)), f_50319_ = vanilla("creeper_wall_head", props(1, 1)),
            f_50332_ = vanilla("hopper", props(3, 4.8f).m_60955_()),
            f_50330_ = vanilla("redstone_block", p -> new Block(p) {
                @Override public boolean m_7899_(net.minecraft.world.level.block.state.BlockState state) { return true; }
                @Override public int m_6378_(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos, net.minecraft.core.Direction direction) { return 15; }
            }, props(5, 6)), f_50352_ = vanilla("terracotta", props(1.25f, 4.2f)),
            f_152482_ = vanilla("candle", props(0.1f, 0.1f).m_60955_()), f_220857_ = vanilla("sculk_catalyst", props(3, 3)), f_50450_ = vanilla("magma_block", props(0.5f, 0.5f).m_60953_(s -> 3));
    public static final Block f_49990_ = vanilla("water", p -> new LiquidBlock(Fluids.f_76193_, p), props(100, 100).m_60910_().m_280574_()),
            f_49991_ = vanilla("lava", p -> new LiquidBlock(Fluids.f_76195_, p), props(100, 100).m_60910_().m_280574_().m_60953_(s -> 15)),
            f_152476_ = vanilla("water_cauldron", LayeredCauldronBlock::new, props(2, 2).m_60955_()),
            f_50199_ = vanilla("nether_brick_stairs", p -> new StairBlock(() -> f_50197_.m_49966_(), p), props(2, 6)),
            f_49999_ = vanilla("oak_log", RotatedPillarBlock::new, props(2, 2)),
            f_50678_ = vanilla("jigsaw", p -> new Block(p) {
                @Override protected void m_7926_(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) { builder.m_61104_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61375_); }
            }, props(-1, 3600000));

    // The other vanilla blocks that the data generators and game tests name by id.
    static {
        vanilla("cherry_log", RotatedPillarBlock::new, props(2, 2));
        vanilla("cherry_planks", props(2, 3));
        vanilla("podzol", props(0.5f, 0.5f));
        vanilla("black_terracotta", props(1.25f, 4.2f));
        // The stone, earth and terracotta blocks that ExcavationMaterials names.
        for (String colour : new String[]{"blue", "brown", "cyan", "gray", "green", "light_blue", "light_gray", "lime", "magenta",
                "orange", "pink", "purple", "red", "white", "yellow"}) vanilla(colour + "_terracotta", props(1.25f, 4.2f));
        // All of these get strength 2 and resistance 6 here, while in the game sandstone and
        // quartz blocks break at 0.8 and end stone has 3 and 9.
        for (String path : new String[]{"bricks", "chiseled_quartz_block", "chiseled_sandstone", "chiseled_stone_bricks", "cobblestone",
                "cracked_stone_bricks", "cut_sandstone", "mossy_cobblestone", "mossy_stone_bricks", "quartz_block", "sandstone",
                "smooth_quartz", "smooth_sandstone", "smooth_stone", "coal_block", "end_stone"}) vanilla(path, props(2, 6));
        for (String path : new String[]{"brick_slab", "cobblestone_slab", "nether_brick_slab", "petrified_oak_slab", "quartz_slab",
                "sandstone_slab", "smooth_stone_slab", "stone_brick_slab"}) vanilla(path, SlabBlock::new, props(2, 6));
        // Each of these stairs takes stone as its base state here, while in the game each takes
        // its own material, such as the quartz block for quartz stairs.
        for (String path : new String[]{"brick_stairs", "cobblestone_stairs", "quartz_stairs", "sandstone_stairs", "stone_brick_stairs"})
            vanilla(path, p -> new StairBlock(() -> f_50069_.m_49966_(), p), props(2, 6));
        for (String path : new String[]{"coal_ore", "diamond_ore", "emerald_ore", "lapis_ore", "nether_quartz_ore", "redstone_ore"})
            vanilla(path, props(3, 3));
        vanilla("quartz_pillar", RotatedPillarBlock::new, props(0.8f, 0.8f));
        // A plain block here, without the connection states of the game's wall block.
        vanilla("cobblestone_wall", props(2, 6));
        vanilla("mossy_cobblestone_wall", props(2, 6));
        vanilla("nether_brick_fence", FenceBlock::new, props(2, 6));
        vanilla("coarse_dirt", props(0.5f, 0.5f));
        vanilla("mycelium", props(0.6f, 0.6f));
        vanilla("red_sand", props(0.5f, 0.5f));
        vanilla("hay_block", RotatedPillarBlock::new, props(0.5f, 0.5f));
        vanilla("stone_pressure_plate", props(0.5f, 0.5f).m_60910_());
        vanilla("end_portal_frame", props(-1, 3600000));
        // Plain blocks here, without the facing and triggered or lit states that the game's
        // dispenser, dropper and furnace have.
        for (String path : new String[]{"dispenser", "dropper", "furnace"}) vanilla(path, props(3.5f, 3.5f));
        vanilla("enchanting_table", props(5, 1200).m_60955_());
        vanilla("ender_chest", props(22.5f, 600).m_60955_());
    }

    private static Properties props(float destroy, float resistance) { return Properties.m_284310_().m_60913_(destroy, resistance); }
    private static Properties air() { Properties p = Properties.m_284310_().m_60910_().m_280574_(); p.air = true; return p; }
    private static Block vanilla(String name, Properties properties) { return vanilla(name, Block::new, properties); }
    /** Made and registered under minecraft: as the class loads, as the game's bootstrap does, unless the registry is already locked. */
    private static Block vanilla(String name, Function<Properties, Block> make, Properties properties) {
        Block b = make.apply(properties);
        VANILLA.put(name, b);
        if (!(net.minecraftforge.registries.ForgeRegistries.BLOCKS instanceof net.minecraftforge.registries.ForgeRegistry<Block> registry) || !registry.isLocked())
            net.minecraftforge.registries.ForgeRegistries.BLOCKS.register("minecraft:" + name, b);
        return b;
    }
}
