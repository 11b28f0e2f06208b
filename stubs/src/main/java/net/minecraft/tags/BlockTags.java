// Stand-in for Minecraft's BlockTags: the vanilla Block tags that the code names, and create; called members only.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** SAND */
    public static final TagKey<Block> f_13029_ = bind("sand");
    /** STAIRS */
    public static final TagKey<Block> f_13030_ = bind("stairs");
    /** SLABS */
    public static final TagKey<Block> f_13031_ = bind("slabs");
    /** LEAVES */
    public static final TagKey<Block> f_13035_ = bind("leaves");
    /** WITHER_IMMUNE */
    public static final TagKey<Block> f_13038_ = bind("wither_immune");
    /** FENCE_GATES */
    public static final TagKey<Block> f_13055_ = bind("fence_gates");
    /** STANDING_SIGNS */
    public static final TagKey<Block> f_13066_ = bind("standing_signs");
    /** WALL_SIGNS */
    public static final TagKey<Block> f_13067_ = bind("wall_signs");
    /** BEACON_BASE_BLOCKS */
    public static final TagKey<Block> f_13079_ = bind("beacon_base_blocks");
    /** WOOL */
    public static final TagKey<Block> f_13089_ = bind("wool");
    /** PLANKS */
    public static final TagKey<Block> f_13090_ = bind("planks");
    /** WOODEN_BUTTONS */
    public static final TagKey<Block> f_13092_ = bind("wooden_buttons");
    /** WOODEN_DOORS */
    public static final TagKey<Block> f_13095_ = bind("wooden_doors");
    /** WOODEN_STAIRS */
    public static final TagKey<Block> f_13096_ = bind("wooden_stairs");
    /** WOODEN_SLABS */
    public static final TagKey<Block> f_13097_ = bind("wooden_slabs");
    /** WOODEN_FENCES */
    public static final TagKey<Block> f_13098_ = bind("wooden_fences");
    /** WOODEN_PRESSURE_PLATES */
    public static final TagKey<Block> f_13100_ = bind("wooden_pressure_plates");
    /** WOODEN_TRAPDOORS */
    public static final TagKey<Block> f_13102_ = bind("wooden_trapdoors");
    /** DRAGON_IMMUNE */
    public static final TagKey<Block> f_13103_ = bind("dragon_immune");
    /** SAPLINGS */
    public static final TagKey<Block> f_13104_ = bind("saplings");
    /** LOGS_THAT_BURN */
    public static final TagKey<Block> f_13105_ = bind("logs_that_burn");
    /** LOGS */
    public static final TagKey<Block> f_13106_ = bind("logs");
    /** MINEABLE_WITH_AXE */
    public static final TagKey<Block> f_144280_ = bind("mineable/axe");
    /** MINEABLE_WITH_PICKAXE */
    public static final TagKey<Block> f_144282_ = bind("mineable/pickaxe");
    /** MINEABLE_WITH_HOE */
    public static final TagKey<Block> f_144281_ = bind("mineable/hoe");
    /** MINEABLE_WITH_SHOVEL */
    public static final TagKey<Block> f_144283_ = bind("mineable/shovel");
    /** NEEDS_DIAMOND_TOOL */
    public static final TagKey<Block> f_144284_ = bind("needs_diamond_tool");
    /** NEEDS_IRON_TOOL */
    public static final TagKey<Block> f_144285_ = bind("needs_iron_tool");
    /** CEILING_HANGING_SIGNS */
    public static final TagKey<Block> f_243838_ = bind("ceiling_hanging_signs");
    /** WALL_HANGING_SIGNS */
    public static final TagKey<Block> f_244544_ = bind("wall_hanging_signs");
    /** REPLACEABLE */
    public static final TagKey<Block> f_278411_ = bind("replaceable");

    /** create (Forge): a tag of any namespace. */
    public static TagKey<Block> create(ResourceLocation name) { return TagKey.m_203882_(Registries.f_256747_, name); }

    /**
     * Each key here comes from TagKey.m_203882_. In this stub that method builds a new record on
     * every call, unlike Minecraft, which interns tag keys so that equal ones share one instance.
     * Two keys for the same tag are still equal as records, but they may not be the same object.
     */
    private static TagKey<Block> bind(String name) { return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name)); }
}
