/*
 * Game tests for the aura core. The first fills a block cube and starts a core gathering there.
 * Midway it swaps the live entity for one rebuilt from its own save tag, then checks that exactly
 * one coloured core drops and no blocks were taken. The second finishes a core with nothing
 * gathered, samples the randomized infusion costs against the preview, and round-trips the recipe
 * through its serializer.
 */
package me.evrimex.thaumacont.gadomancy.test;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.aura.AuraComposition;
import me.evrimex.thaumacont.gadomancy.aura.AuraCoreEntity;
import me.evrimex.thaumacont.gadomancy.aura.AuraCoreInfusion;
import me.evrimex.thaumacont.gadomancy.item.AuraCoreItem;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_gadomancy")
@PrefixGameTestTemplate(false)
public class AuraCoreServerTests {
  @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty", timeoutTicks = 540)
  public static void collectionSurvivesReloadAndDoesNotDestroyBlocks(GameTestHelper test) {
    // The cube spans offsets -4 to 4 from this centre on each axis, giving 9 × 9 × 9 = 729
    // positions.
    BlockPos absolute = test.m_177449_(new BlockPos(5, 12, 5));
    ServerLevel level = test.m_177100_();
    for (BlockPos position : BlockPos.m_121940_(absolute.m_7918_(-4, -4, -4), absolute.m_7918_(4, 4, 4)))
      level.m_46597_(position, Blocks.f_50090_.m_49966_());
    // The centre is reset after filling, so 728 positions hold the filled block, which is the
    // count checked at the end.
    level.m_46597_(absolute, Blocks.f_50016_.m_49966_());
    ItemEntity item = new ItemEntity(level, absolute.m_123341_() + 0.5, absolute.m_123342_() + 0.25, absolute.m_123343_() + 0.5, new ItemStack((ItemLike) Gadomancy.AURA_CORES.get("blank").get()));
    AuraCoreEntity core = new AuraCoreEntity((EntityType) Gadomancy.AURA_ENTITY.get(), level);
    // The core gets the blank core item, its centre and the primal composition before it joins the
    // level.
    core.activate(item, absolute, AuraComposition.PRIMALS);
    core.m_20242_(true);
    core.m_20256_(Vec3.f_82478_);
    level.m_7967_(core);
    // Holds whichever core is current, so the final check sees the restored copy rather than the
    // discarded original.
    AtomicReference<AuraCoreEntity> active = new AtomicReference<>(core);
    test.m_177127_(300, () -> {
      AuraCoreEntity before = active.get();
      CompoundTag save = before.m_20240_(new CompoundTag());
      // At tick 300 the save must already record more than 109 gathered blocks, so the reload
      // lands mid-collection.
      test.m_246336_(save.m_128451_("GatherBlocks") > 109, "Collection has already sampled enough valid blocks");
      AuraCoreEntity restored = new AuraCoreEntity((EntityType) Gadomancy.AURA_ENTITY.get(), level);
      restored.m_20258_(save);
      // The original is discarded before the copy is added, so only one core can finish and drop
      // an item, as the tick 510 check requires.
      before.m_146870_();
      level.m_7967_(restored);
      active.set(restored);
      test.m_246336_(restored.elapsed() == save.m_128451_("GatherElapsed"), "Elapsed counter persists exactly");
      // The discarded original still holds its composition, so the totals compare the same weights
      // across save and load.
      test.m_246336_(restored.composition.total() == before.composition.total(), "Primal weights survive reload");
    });
    test.m_177127_(510, () -> {
      test.m_246336_(!active.get().m_6084_(), "Completed core entity removed");
      // Only living item entities within 3 blocks of the centre that hold an AuraCoreItem are
      // counted.
      List<ItemEntity> items = level.m_6443_(ItemEntity.class, new AABB(absolute).m_82400_(3), entity -> entity.m_6084_() && entity.m_32055_().m_41720_() instanceof AuraCoreItem);
      // The single dropped core must differ from the blank item, so gathering must have charged
      // it.
      test.m_246336_(items.size() == 1 && !items.get(0).m_32055_().m_150930_((Item) Gadomancy.AURA_CORES.get("blank").get()), "Exactly one colored core is produced");
      int count = 0;
      for (BlockPos position : BlockPos.m_121940_(absolute.m_7918_(-4, -4, -4), absolute.m_7918_(4, 4, 4)))
        if (level.m_8055_(position).m_60713_(Blocks.f_50090_)) count++;
      test.m_246336_(count == 728, "Sampling does not consume environmental blocks");
      test.m_177412_();
    });
  }

  @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
  public static void sparseFailureAndRandomizedInfusionBounds(GameTestHelper test) {
    ServerLevel level = test.m_177100_();
    Vec3 exact = Vec3.m_82512_(test.m_177449_(new BlockPos(3, 15, 3)));
    AuraCoreEntity core = new AuraCoreEntity((EntityType) Gadomancy.AURA_ENTITY.get(), level);
    core.m_146884_(exact);
    core.m_32045_(new ItemStack((ItemLike) Gadomancy.AURA_CORES.get("blank").get()));
    level.m_7967_(core);
    // Finishing with no activate call and nothing gathered tests the empty outcome, which must
    // drop the blank core unchanged.
    core.finish();
    List<ItemEntity> items = level.m_6443_(ItemEntity.class, new AABB(exact, exact).m_82400_(1), entity -> entity.m_6084_());
    test.m_246336_(items.size() == 1 && items.get(0).m_32055_().m_150930_((Item) Gadomancy.AURA_CORES.get("blank").get()), "Empty environment returns one uncharged core");

    // orElseThrow stops the test if no recipe with this id is loaded.
    AuraCoreInfusion recipe = (AuraCoreInfusion) level.m_7465_().m_44043_(new ResourceLocation("thaumacont_gadomancy", "aura_core")).orElseThrow();
    InfusionRecipe.Plan preview = recipe.plan(ItemStack.f_41583_);
    for (int attempt = 0; attempt < 100; attempt++) {
      InfusionRecipe.Plan plan = recipe.planForCraft(ItemStack.f_41583_, level);
      for (Aspect aspect : preview.aspects().aspects()) {
        // Each real cost must fall in [cap, 2 × cap), where cap is half the preview amount; a
        // preview of 16 gives costs 8 to 15, and a preview of 15 gives costs 7 to 13.
        int cap = preview.aspects().amount(aspect) / 2;
        int cost = plan.aspects().amount(aspect);
        test.m_246336_(cost >= cap && cost < 2 * cap, "Actual infusion cost retains legacy half-cap bounds");
      }
    }
    // A fresh preview taken after the 100 crafts must have the same total as the first one.
    test.m_246336_(recipe.plan(ItemStack.f_41583_).aspects().total() == preview.aspects().total(), "Preview never mutates when sampling real crafts");
    FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
    ((RecipeSerializer) Gadomancy.AURA_RECIPE.get()).m_6178_(out, recipe);
    AuraCoreInfusion received = (AuraCoreInfusion) ((RecipeSerializer) Gadomancy.AURA_RECIPE.get()).m_8005_(recipe.m_6423_(), out);
    test.m_246336_(received instanceof AuraCoreInfusion, "Custom recipe survives recipe sync");
    // The buffer is released only after the read has consumed it.
    out.release();
    test.m_177412_();
  }
}
