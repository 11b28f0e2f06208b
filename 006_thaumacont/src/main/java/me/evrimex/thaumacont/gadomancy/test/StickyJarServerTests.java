/*
 * Game tests for sticky and remote essentia jars on a live server level. They cover three things:
 * block states inherited from the base jar, the crafting recipe that adds the isStickyJar flag,
 * and placement against every face of an anchor block followed by a save and load round trip. Each
 * test builds its own fixtures in the level or in a throwaway crafting grid, checks each
 * expectation with a message, and makes the helper's m_177412_ call only after every check has
 * run.
 */
package me.evrimex.thaumacont.gadomancy.test;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.automation.StickyJarBlock;
import me.evrimex.thaumacont.gadomancy.automation.StickyJarBlockEntity;
import me.evrimex.thaumacont.gadomancy.automation.StickyJarRecipe;
import me.evrimex.thaumacont.gadomancy.automation.StickyJars;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_gadomancy") @PrefixGameTestTemplate(false)
public class StickyJarServerTests {
  @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty") public static void inheritedJarStatesRemainAvailable(GameTestHelper test) {
    var base = (EssentiaJarItem) TCItems.ESSENTIA_JAR.get();
    var baseState = ((BlockItem) base).m_40614_().m_49966_();
    // Both blocks are cast to StickyJarBlock, so a remote jar block of any other type fails here
    // with a ClassCastException.
    for (var block : List.of((StickyJarBlock) Gadomancy.STICKY.get(), (StickyJarBlock) Gadomancy.REMOTE_JAR.get())) {
      var state = block.m_49966_();
      // containsAll lets a variant add properties of its own, but it may not drop any property of
      // the base jar's default state.
      test.m_246336_(state.m_61147_().containsAll(baseState.m_61147_()), "Sticky and remote jars retain every base jar state");
      // Both blocks are placed at the same relative position, so the second placement overwrites
      // the first.
      var pos = new BlockPos(1, 2, 1);
      test.m_177252_(pos, state);
      test.m_246336_(test.m_177232_(pos).m_60791_() == baseState.m_60791_(), "Default light emission matches the parent jar");
    }
    test.m_177412_();
  }

  @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty") public static void recipePreservesNbtAndRejectsAlreadySticky(GameTestHelper test) {
    // orElseThrow fails the test if no recipe is registered under this id.
    var recipe = (StickyJarRecipe) test.m_177100_().m_7465_()
      .m_44043_(ResourceLocation.parse("thaumacont_gadomancy:sticky_filled_void_jar"))
          .orElseThrow();
    // An anonymous menu exists only so the crafting container can be built; its overrides return
    // an empty stack and true.
    var menu = new AbstractContainerMenu(null, 0) { public ItemStack m_7648_(Player p, int slot) { return ItemStack.f_41583_; } public boolean m_6875_(Player p) { return true; } };
    var grid = new TransientCraftingContainer(menu, 3, 3);
    var jar = new ItemStack(TCItems.FILLED_VOID_JAR.get());
    // A custom name and an AspectFilter tag are set so that the later comparison covers NBT beyond
    // the stored aspects.
    jar.m_41714_(Component.m_237113_("kept")); jar.m_41784_().m_128359_("AspectFilter", "aer");
    AspectNbt.write(jar.m_41784_(), new AspectAmounts().add(TCAspects.catalog().require("aer"), 32));
    // Slot index is row*3+col, so slot 2 is the top-right cell and slot 5 sits directly below it,
    // giving the offset vertical shape.
    grid.m_6836_(2, jar); grid.m_6836_(5, new ItemStack(Items.f_42518_));
    test.m_246336_(recipe.matches(grid, test.m_177100_()), "Offset vertical jar and slime recipe");
    var result = recipe.assemble(grid, test.m_177100_().m_9598_());
    // The expected stack is a copy of the input with only isStickyJar added, so any other
    // difference in the result fails the check.
    var expected = jar.m_41777_(); expected.m_41784_().m_128379_("isStickyJar", true);
    test.m_246336_(ItemStack.m_150942_(result, expected), "Contents, label and custom name retained");
    test.m_246336_(!jar.m_41783_().m_128441_("isStickyJar"), "Input remains untouched during preview");
    // The second item stays in slot 5, so the only change is that the jar is now already sticky.
    grid.m_6836_(2, result); test.m_246336_(!recipe.matches(grid, test.m_177100_()), "Reject already sticky jar");
    // Slot 8 is the bottom-right cell (row 2, col 2), and there is no slot below it; the recipe
    // must not match and must not index past the nine slots.
    grid.m_6211_(); grid.m_6836_(8, jar); test.m_246336_(!recipe.matches(grid, test.m_177100_()), "Bottom row cannot read beyond grid");
    test.m_177412_();
  }

  @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty") public static void placementRotatesAllSixConnectionsAndPersists(GameTestHelper test) {
    var level = test.m_177100_(); var player = new FakePlayer(level, new GameProfile(UUID.randomUUID(), "GadJar"));
    var anchor = test.m_177449_(new BlockPos(3, 3, 3)); level.m_46597_(anchor, Blocks.f_50069_.m_49966_());
    player.m_6034_(anchor.m_123341_()+0.5, anchor.m_123342_()+2, anchor.m_123343_()+0.5);
    // Each pass clears the neighbour on the clicked side, places a jar there, checks it, and
    // removes it at the end, so no pass sees leftovers.
    for (var clicked : Direction.values()) {
      var target = anchor.m_121945_(clicked); level.m_46597_(target, Blocks.f_50016_.m_49966_());
      var stack = new ItemStack(TCItems.ESSENTIA_JAR.get()); stack.m_41784_().m_128379_("isStickyJar", true);
      player.m_21008_(InteractionHand.MAIN_HAND, stack);
      // The hit point is offset from the anchor by half of the direction's unit step along its
      // normal; for UP that offset is (0, 0.5, 0).
      var hit = new BlockHitResult(anchor.m_252807_().m_82520_(clicked.m_122429_()*0.5, clicked.m_122430_()*0.5, clicked.m_122431_()*0.5), clicked, anchor, false);
      // The event goes to StickyJars.remember before the item is used, the same order a real
      // right-click produces.
      StickyJars.remember(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, anchor, hit));
      var result = stack.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
      test.m_246336_(result.m_19077_() && level.m_7702_(target) instanceof StickyJarBlockEntity, "Actual original jar placement is replaced with sticky BE");
      var jar = (StickyJarBlockEntity) level.m_7702_(target);
      // The support is opposite the clicked face: clicking the anchor's UP face puts the jar above
      // it, supported from DOWN.
      test.m_246336_(jar.support() == clicked.m_122424_(), "Clicked attachment direction preserved");
      // Exactly one side may connect, the clicked one.
      for (var side : Direction.values()) test.m_246336_(jar.connectable(side) == (side == clicked), "Only rotated lid connects");
      var aspect = TCAspects.catalog().require("ordo"); jar.addToContainer(aspect, 24); jar.label(aspect, Direction.NORTH);
      // The saved tag is loaded into a fresh block entity with the same state, so only persisted
      // data can survive.
      var saved = jar.m_187482_(); var restored = new StickyJarBlockEntity(target, jar.m_58900_()); restored.m_142466_(saved);
      test.m_246336_(restored.amount() == 24 && restored.filter().equals(aspect) && restored.support() == clicked.m_122424_(), "Storage, filter and orientation survive save");
      test.m_246336_(StickyJars.sticky(restored.asItem()), "Portable drop retains sticky marker");
      level.m_7471_(target, false);
    }
    test.m_177412_();
  }
}
