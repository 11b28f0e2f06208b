/*
 * Game tests for aura hooks into optional sibling mods. They are registered at runtime only for
 * mods that are loaded, so a server without those mods runs none of them. The workbench test
 * overheats a real workbench through its saved tag, then checks the fabrico effect and the direct
 * cooling hook. The crop test builds a lit crop with traits and drives the growth hook to full
 * age.
 */
package me.evrimex.thaumacont.gadomancy.test;

import java.util.ArrayList;
import java.util.Collection;

import me.evrimex.thaumacont.gadomancy.aura.AuraCompat;
import me.evrimex.thaumacont.gadomancy.aura.AuraEffect;
import me.evrimex.thaumacont.gadomancy.aura.AuraEffectRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("thaumacont_gadomancy")
@PrefixGameTestTemplate(false)
public class AuraOptionalCompatServerTests {
  @GameTestGenerator
  public static Collection<TestFunction> installed() {
    ArrayList<TestFunction> tests = new ArrayList<>();
    ModList mods = ModList.get();
    // Each TestFunction joins batch gad_optional, uses the shared empty template, times out after
    // 100 ticks with no setup ticks, and is required to pass.
    if (mods.isLoaded("thaumacont_automagy")) tests.add(new TestFunction("gad_optional", "thaumacont_gadomancy.thaumacont_automagy_actual_workbench_aura_cooling", "thaumacont_gadomancy:test_empty", 100, 0, true, AuraOptionalCompatServerTests::workbench));
    if (mods.isLoaded("thaumacont_tinkerer")) tests.add(new TestFunction("gad_optional", "thaumacont_gadomancy.tinkerer_actual_infused_crop_aura_growth", "thaumacont_gadomancy:test_empty", 100, 0, true, AuraOptionalCompatServerTests::crop));
    return tests;
  }

  public static void workbench(GameTestHelper test) {
    ServerLevel level = test.m_177100_();
    BlockPos pos = test.m_177449_(new BlockPos(2, 3, 2));
    // The block is looked up by id, so the next check confirms it resolved to a real entry before
    // it is placed.
    Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("thaumacont_automagy:golem_workbench"));
    test.m_246336_(block != null && block != net.minecraft.world.level.block.Blocks.f_50016_, "Actual Automagy workbench registered");
    level.m_46597_(pos, block.m_49966_());
    BlockEntity tile = level.m_7702_(pos);
    // Heat is set by saving the block entity to a tag, editing it and loading it back, and it is
    // read back the same way.
    CompoundTag tag = tile.m_187482_();
    tag.m_128405_("Heat", 1800);
    tile.m_142466_(tag);
    ((AuraEffect) AuraEffectRegistry.effects().get("fabrico")).block(level, pos, pos);
    // The fabrico effect takes 700 off the 1800 set above, leaving 1100.
    test.m_246336_(tile.m_187482_().m_128451_("Heat") == 1100, "Fabrico lowers real overheated workbench by original 700 heat");
    AuraCompat.coolWorkbench(level, pos);
    // Calling the cooling hook directly at 1100 must leave the heat unchanged.
    test.m_246336_(tile.m_187482_().m_128451_("Heat") == 1100, "Already cool workbench not overcooled");
    level.m_7471_(pos, false);
    test.m_177412_();
  }

  public static void crop(GameTestHelper test) {
    ServerLevel level = test.m_177100_();
    BlockPos pos = test.m_177449_(new BlockPos(2, 30, 2));
    Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("thaumacont_tinkerer:infused_crop"));
    test.m_246336_(block != null && block != net.minecraft.world.level.block.Blocks.f_50016_, "Actual Tinkerer crop registered");
    level.m_46597_(pos.m_7495_(), net.minecraft.world.level.block.Blocks.f_50093_.m_49966_());
    level.m_46597_(pos, block.m_49966_());
    level.m_46597_(pos.m_6630_(2), net.minecraft.world.level.block.Blocks.f_50141_.m_49966_());
    BlockEntity tile = level.m_7702_(pos);
    CompoundTag tag = tile.m_187482_();
    CompoundTag genes = new CompoundTag();
    genes.m_128405_("aqua", 50);
    // The crop's Traits tag gets an aqua value of 50 before the tag is loaded back.
    tag.m_128365_("Traits", genes);
    tile.m_142466_(tag);
    // The age property is read from the block's state definition, and age 7 is treated as mature.
    net.minecraft.world.level.block.state.properties.IntegerProperty age = (net.minecraft.world.level.block.state.properties.IntegerProperty) block.m_49965_().m_61081_("age");
    test.m_177361_(() -> {
      // Light at the block above the crop must reach 9 before any growth is attempted.
      test.m_246336_(level.m_45524_(pos.m_7494_(), 0) >= 9, "Block light reaches crop before growth attempts");
      // Up to 200 growth calls are made, stopping as soon as the age reaches 7.
      for (int i = 0; i < 200 && level.m_8055_(pos).m_61143_(age) < 7; i++) AuraCompat.growCrop(level, pos);
      test.m_246336_(level.m_8055_(pos).m_61143_(age) == 7, "Optional herba hook advances actual crop ticks to maturity");
      level.m_7471_(pos, false);
    });
  }
}
