/*
 * Ties Gadomancy-dependent content to whether thaumacont_gadomancy is loaded. Research entries are
 * enabled only through that check, while the gem items, the void reality block and the terra gem
 * recipe serializer are queued into the shared registers whether or not the mod is present.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;

public final class ConciliumGems {
    public static boolean available() { return ModList.get().isLoaded("thaumacont_gadomancy"); }

    /**
     * Calling any static method here first initializes the class, which queues the register
     * entries below; that has to happen before those registers fire.
     */
    public static void init() { GemCaptureNetwork.init(); }

    public static void setup() {
        // A method reference is passed rather than a result, so when the check runs is left to
        // ResearchCategories.
        for (String key : List.of("TCGADOMANCY", "RIFTGEM", "TERRACAST")) ResearchCategories.registerEnablement("thaumacont_concilium:" + key, ConciliumGems::available);
    }

    /**
     * The first flag picks the rift (true) or terra cast (false) gem; the second is false only for
     * the inert forms.
     */
    public static final RegistryObject<DimensionalGem> RIFT_INERT = ConciliumItems.ITEMS.register("rift_gem_inert", () -> new DimensionalGem(true, false));
    public static final RegistryObject<DimensionalGem> RIFT = ConciliumItems.ITEMS.register("rift_gem", () -> new DimensionalGem(true, true));
    public static final RegistryObject<DimensionalGem> TERRA_INERT = ConciliumItems.ITEMS.register("terra_cast_gem_inert", () -> new DimensionalGem(false, false));
    public static final RegistryObject<DimensionalGem> TERRA = ConciliumItems.ITEMS.register("terra_cast_gem", () -> new DimensionalGem(false, true));
    public static final RegistryObject<Block> VOID_REALITY = ConciliumBlocks.BLOCKS.register("void_reality", VoidRealityBlock::new);
    /**
     * VOID_REALITY.get() runs inside the supplier, so the block must already be registered when
     * this item is built.
     */
    public static final RegistryObject<Item> VOID_ITEM = ConciliumItems.ITEMS.register("void_reality", () -> new BlockItem(VOID_REALITY.get(), new Item.Properties()));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<TerraGemRecipe>> COMBINE = NetherMembraneRecipe.SERIALIZERS.register("terra_gem_binding", () -> new SimpleCraftingRecipeSerializer<>(TerraGemRecipe::new));
    private ConciliumGems() {}
}
