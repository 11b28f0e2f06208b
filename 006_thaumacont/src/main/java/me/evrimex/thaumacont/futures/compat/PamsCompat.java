/*
 * Registers one golem crop rule that claims CropBlock states from the pamhc2crops namespace while
 * the FOOD group is enabled, and harvests them once m_52307_ accepts the state. After a successful
 * break, when context.replant() is set, the rule scans nearby dropped items for one that is the
 * seed or crafts into it from a single ingredient, plants it and consumes one item from that
 * entity. seedYield and computeSeedYield decide whether a stack qualifies; tagless results are
 * cached per recipe manager. Nothing is registered until setup runs.
 */
package me.evrimex.thaumacont.futures.compat;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.api.golems.GolemCropRegistry;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/** Golem harvest rule for Pam's HarvestCraft crops: harvest mature crops and replant from nearby dropped items. */
public final class PamsCompat {

    private PamsCompat() {}

    /**
     * Must be called once during setup; every later check happens inside the rule, so the FOOD
     * toggle is read on each call rather than at registration.
     */
    public static void setup() {
        GolemCropRegistry.register(new ResourceLocation("thaumacont_futures", "pams_crops"), 10, new GolemCropRegistry.Rule() {
            @Override public boolean matches(BlockState state) {
                if (!FutureFeatures.Group.FOOD.enabled()) return false;
                ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                // Namespace comes from m_135827_ on the registry key; a block with no key never
                // matches.
                return id != null && id.m_135827_().equals("pamhc2crops") && state.m_60734_() instanceof CropBlock;
            }
            @Override public boolean mature(ServerLevel level, BlockPos pos, BlockState state) {
                // The cast holds only for states that passed matches, which requires a CropBlock.
                return ((CropBlock) state.m_60734_()).m_52307_(state);
            }
            @Override public boolean harvest(GolemCropRegistry.Context context) {
                // Re-checks right before breaking: the position must be loaded, the state read
                // with m_8055_ must still equal context.original(), and the crop must be mature,
                // or nothing is broken and false is returned.
                if (!context.loaded(context.pos()) || !context.level().m_8055_(context.pos()).equals(context.original())
                        || !mature(context.level(), context.pos(), context.original())) return false;
                CropBlock crop = (CropBlock) context.original().m_60734_();
                // The seed is read from the crop before the break; if it is m_41619_, replanting
                // is skipped but the harvest still counts.
                ItemStack seed = crop.m_7397_(context.level(), context.pos(), context.original());
                // A failed break is the only case after the guards that returns false.
                if (!context.breakBlock(context.pos(), true)) return false;
                if (!context.replant()) return true;
                // Replant from the first nearby dropped item that is the seed itself or crafts into it on its own.
                if (seed.m_41619_()) return true;
                // Searches ItemEntity instances in the crop position's box widened with
                // m_82400_(2.0D).
                for (ItemEntity entity : context.level().m_45976_(ItemEntity.class, new AABB(context.pos()).m_82400_(2.0D))) {
                    if (!entity.m_6084_()) continue;
                    // A yield of 0 means the stack neither is the seed nor crafts into it.
                    int seeds = seedYield(context.level(), entity.m_32055_(), seed);
                    if (seeds == 0) continue;
                    // Plant first, then consume from the world stack only on placement success.
                    if (context.place(context.pos(), crop.m_52289_(0))) {
                        // One item is taken off the entity's stack; if that leaves it m_41619_,
                        // the entity goes through m_146870_, otherwise the reduced stack is set
                        // back with m_32045_.
                        ItemStack source = entity.m_32055_().m_41777_();
                        source.m_41774_(1);
                        if (source.m_41619_()) entity.m_146870_(); else entity.m_32045_(source);
                        // A craft giving several seeds drops the ones not planted.
                        if (seeds > 1) {
                            ItemStack surplus = seed.m_41777_();
                            surplus.m_41764_(seeds - 1);
                            Block.m_49840_(context.level(), context.pos(), surplus);
                        }
                    }
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Cache key pairing the ingredient item with the seed item, ignoring counts and NBT.
     */
    private record SeedPair(Item ingredient, Item seed) {}
    // Per recipe manager, caches yields for stacks without NBT, keyed by item pair.
    private static final Map<RecipeManager, Map<SeedPair, Integer>> SEED_YIELD_CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    // How many of `seed` a single craft of `ingredient` yields, or 0.
    private static int seedYield(ServerLevel level, ItemStack ingredient, ItemStack seed) {
        if (ItemStack.m_150942_(ingredient, seed)) return 1;          // the item is the seed itself
        if (ingredient.hasCraftingRemainingItem()) return 0;          // a recipe remainder (e.g. a bottle) would be lost
        // Only when neither stack has a tag is the result cached, because two stacks of the same
        // item with different tags may match recipes differently.
        boolean tagless = !ingredient.m_41782_() && !seed.m_41782_(); // stacks with NBT can't be cached by item alone
        RecipeManager rm = level.m_7465_();
        SeedPair pair = new SeedPair(ingredient.m_41720_(), seed.m_41720_());
        if (tagless) {
            // A cached 0 is stored too, so items known not to craft into the seed skip the recipe
            // scan next time.
            Map<SeedPair, Integer> perManager = SEED_YIELD_CACHE.computeIfAbsent(rm, k -> new ConcurrentHashMap<>());
            Integer cached = perManager.get(pair);
            if (cached != null) return cached;
            int computed = computeSeedYield(level, ingredient, seed);
            perManager.put(pair, computed);
            return computed;
        }
        return computeSeedYield(level, ingredient, seed);
    }

    private static int computeSeedYield(ServerLevel level, ItemStack ingredient, ItemStack seed) {
        // Returns the result count of the first crafting recipe, in the manager's iteration order,
        // whose output matches the seed and which has exactly one non-empty ingredient accepting
        // the stack; for example, a one-slot recipe giving 2 seeds returns 2.
        for (CraftingRecipe recipe : level.m_7465_().m_44013_(RecipeType.f_44107_)) {
            // Shaped/Shapeless only, so the non-empty ingredients can be counted.
            if (!(recipe instanceof ShapedRecipe || recipe instanceof ShapelessRecipe)) continue;
            // Recipes for which m_5598_ is true are skipped.
            if (recipe.m_5598_()) continue;
            ItemStack result = recipe.m_8043_(level.m_9598_());
            if (!ItemStack.m_150942_(result, seed)) continue;
            List<Ingredient> inputs = recipe.m_7527_().stream().filter(i -> !i.m_43947_()).toList();
            if (inputs.size() == 1 && inputs.get(0).test(ingredient)) return result.m_41613_();
        }
        return 0;
    }
}
