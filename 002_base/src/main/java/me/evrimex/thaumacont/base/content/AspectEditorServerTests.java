/*
 * Runs one server game test of the aspect editor. It checks the command's permission gate, writes
 * two successive edits through EditorPackStore into a staging folder, moves the merged pack into
 * the world's datapacks and reloads with it enabled. Assertions then run on the server thread
 * against items, placed blocks, entities and a client-side calculation snapshot. A second reload
 * restores the original pack list, the fixture pack is moved to an archive folder, and the
 * baseline values are checked again; any failure also restores and archives before failing.
 */
package me.evrimex.thaumacont.base.content;

import com.mojang.brigadier.tree.CommandNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.editor.AspectEditorServer;
import me.evrimex.thaumacont.base.aspect.editor.AspectOverrides;
import me.evrimex.thaumacont.base.aspect.editor.EditorDefinitions;
import me.evrimex.thaumacont.base.aspect.editor.EditorPackStore;
import me.evrimex.thaumacont.base.aspect.editor.EditorResources;
import me.evrimex.thaumacont.base.aspect.editor.EditorWorldPack;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectResolver;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchRules;
import me.evrimex.thaumacont.base.research.ScanTarget;
import me.evrimex.thaumacont.base.research.ScanTargetResolver;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/** Server game test of editor save, reload, overlay priority, and authority. */
@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class AspectEditorServerTests {
    /**
     * The long timeout covers two asynchronous resource reloads plus a one-tick delay.
     */
    @GameTest(template = "wand_test_empty", timeoutTicks = 1200)
    public static void aspectEditorSavesReloadsAndSynchronizes(GameTestHelper helper) throws Exception {
        MinecraftServer server = helper.m_177100_().m_7654_();
        CommandSourceStack console = server.m_129893_();
        CommandNode<CommandSourceStack> editor = server.m_129892_().m_82094_()
            .getRoot().getChild("thaumacontinuum").getChild("aspecteditor");
        // Permission level 0 must be refused and level 2 accepted, which pins the exact threshold.
        helper.m_246336_(!editor.canUse(console.m_81325_(0)) && editor.canUse(console.m_81325_(2)),
            "Editor command requires operator level 2");
        helper.m_246336_(!AspectEditorServer.authorized(null), "Missing sender is rejected");
        // Snapshot of the enabled pack ids, used by every restore path to put the world back.
        List<String> originalPacks = new ArrayList<>(server.m_129891_().m_10523_());
        // The pig is resolved before any pack is enabled so later checks can compare identity and
        // restored values against this baseline.
        Pig pig = EntityType.f_20510_.m_20615_(helper.m_177100_());
        EntityAspectResolver.Result originalPig = EntityAspects.resolve(pig).orElseThrow();
        Path datapacks = server.m_129843_(LevelResource.f_78180_);
        // The staging directory sits beside the datapacks folder, not in it, so nothing written
        // here is a world datapack until the move below.
        Path outside = Files.createTempDirectory(datapacks.getParent(), "validation-aspect-editor-");
        EditorPackStore.Saved first = EditorPackStore.write(outside, "first_test", "TC4Tester",
            new EditorDefinitions(Map.of("item:minecraft:ender_pearl", Map.of("aer", 12)), 0L),
            EditorResources.server().order());
        // The second save continues from the first's order and redefines the pearl as an explicit
        // empty map, so it must override the first save's aer 12; the cow gets the same
        // explicit-empty treatment.
        EditorPackStore.Saved second = EditorPackStore.write(outside, "second_test", "TC4Tester",
            new EditorDefinitions(Map.of(
                "item:minecraft:ender_pearl", Map.of(),
                "block:minecraft:end_portal", Map.of("aer", 127),
                "item:minecraft:sculk_catalyst", Map.of("ignis", 19),
                "item:minecraft:brown_mushroom_block", Map.of("aer", 88),
                "entity:minecraft:pig", Map.of("aer", 37),
                "entity:minecraft:cow", Map.of()
            ), 0L), first.order());
        helper.m_246336_(first.packId().equals(second.packId()) && second.order() > first.order(),
            "Successive saves merge into one pack");
        EditorWorldPack.finish(outside);
        // A random suffix keeps repeated runs from colliding with an earlier or archived fixture
        // directory.
        String id = "tc4_editor_test_" + UUID.randomUUID();
        Path target = Files.move(second.directory(), datapacks.resolve(id));
        // The pack id uses the "file/" prefix the pack repository gives folder packs, and the
        // enabled list is checked against it near the end.
        EditorPackStore.Saved expectedPack = new EditorPackStore.Saved(target, "file/" + id, second.order(), id);
        // The repository is rescanned so the moved folder is a known pack before the reload tries
        // to enable it.
        server.m_129891_().m_10506_();
        List<String> enabled = new ArrayList<>(originalPacks);
        enabled.add(expectedPack.packId());
        // The reload completes asynchronously; the callback posts back to the server thread before
        // touching the level or registries.
        server.m_129861_(enabled).whenComplete((unused, reloadError) -> server.execute(() -> {
            try {
                // A failed reload is rethrown so the catch below still restores the original
                // packs.
                if (reloadError != null) throw new IllegalStateException(reloadError);
                ItemStack pearl = new ItemStack(Items.f_42584_);
                helper.m_246336_(ItemStackAspects.resolve(pearl).orElseThrow().isEmpty(), "Saved explicit-empty wins; recipes cannot resurrect it");
                // Builds the same calculation inputs a remote client would hold: the server
                // snapshot, the aspect catalog and a tag test done against the item registry.
                var clientData = new AspectCalculationData(
                    ServerAspectData.snapshot(),
                    TCAspects.catalog(),
                    (item, tag) -> ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(item))
                        .m_204114_().m_203656_(ItemTags.create(ResourceLocation.parse(tag))));
                helper.m_246336_(ItemStackAspects.resolve(pearl, clientData).orElseThrow().isEmpty(),
                    "Remote-client evaluator shares saved empty definition");
                BlockPos block = helper.m_177449_(new BlockPos(1, 2, 1));
                helper.m_177100_().m_7731_(block, Blocks.f_50257_.m_49966_(), 2);
                // The catalog is read after the reload so aspect lookups use the reloaded keys.
                var reloadedCatalog = TCAspects.catalog();
                // 127 is the exact saved value, so any clamp on the block scan path would fail
                // this check.
                helper.m_246336_(ScanTargetResolver.block(helper.m_177100_(), block).orElseThrow()
                    .aspects().amount(reloadedCatalog.require("aer")) == 127,
                    "No-item block override reaches real scanning without legacy cap");
                helper.m_246336_(AspectOverrides.selection(clientData.overrides()
                    .match("block", "minecraft:end_portal", ignored -> false, null))
                    .orElseThrow().set().get("aer") == 127, "Block definition synchronizes to client");
                // The end portal is not air yet has no item form, so its aspects can come only
                // from its block key.
                helper.m_246336_(!Blocks.f_50257_.m_49966_().m_60795_()
                    && Blocks.f_50257_.m_5456_() == Items.f_41852_,
                    "End portal is included by technical-block enumeration");
                BlockPos fallback = helper.m_177449_(new BlockPos(2, 2, 1));
                helper.m_177100_().m_7731_(fallback, Blocks.f_220857_.m_49966_(), 2);
                // An empty block target mapping forces the resolver onto the item fallback
                // exercised next.
                helper.m_246336_(BlockScanTargets
                    .target(Blocks.f_220857_.m_49966_()).isEmpty(), "Test block exercises unmapped fallback");
                ScanTarget blockFallback = ScanTargetResolver.block(helper.m_177100_(), fallback).orElseThrow();
                ScanTarget itemFallback = ScanTargetResolver.inventory(new ItemStack(Items.f_220194_)).orElseThrow();
                // The ignis amount of 19 comes from the item definition in the second save,
                // showing the block borrowed it.
                helper.m_246336_(blockFallback.aspects().view().equals(itemFallback.aspects().view())
                    && blockFallback.aspects().amount(reloadedCatalog.require("ignis")) == 19
                    && blockFallback.identity().equals(itemFallback.identity()),
                    "Unmapped block uses item scan amounts and identity");
                ResearchRules.ItemClue blockClue = (ResearchRules.ItemClue) blockFallback.clue().orElseThrow();
                ResearchRules.ItemClue itemClue = (ResearchRules.ItemClue) itemFallback.clue().orElseThrow();
                // Every item trigger of every research must be accepted or rejected identically by
                // both clues.
                for (ResearchDefinition research : ResearchCatalogs.catalog().all())
                    for (ResearchDefinition.Stack stack : research.triggers().items().orElse(List.of()))
                        helper.m_246336_(blockClue.matches().test(stack) == itemClue.matches().test(stack),
                            "Fallback clue matches item clue behavior: " + research.key());
                // The same position now holds a block whose scan must equal the anvil stack's
                // resolved aspects, showing an existing mapping beats the fallback.
                helper.m_177100_().m_7731_(fallback, Blocks.f_50180_.m_49966_(), 2);
                var mappedBlock = ScanTargetResolver.block(helper.m_177100_(), fallback).orElseThrow();
                var pickedAnvil = new ItemStack(Items.f_41952_);
                helper.m_246336_(mappedBlock.aspects().view().equals(
                    ItemStackAspects.resolve(pickedAnvil).orElseThrow().view()),
                    "Existing picked-item mapping wins over default fallback");
                // Only the values change; the legacy identity must equal the one captured before
                // the reload.
                EntityAspectResolver.Result editedPig = EntityAspects.resolve(pig).orElseThrow();
                helper.m_246336_(editedPig.legacyIdentity().equals(originalPig.legacyIdentity())
                    && EditorDefinitions.values(editedPig.aspects()).equals(Map.of("aer", 37)),
                    "Entity edit changes values but retains scan identity");
                helper.m_246336_(ScanTargetResolver.entity(pig).orElseThrow().aspects().amount(reloadedCatalog.require("aer")) == 37,
                    "Entity scan sees saved definition");
                Cow explicitEmptyCow = EntityType.f_20557_.m_20615_(helper.m_177100_());
                helper.m_246336_(ScanTargetResolver.entity(explicitEmptyCow).orElseThrow().aspects().isEmpty(),
                    "Explicit empty entity overrides base and contributions");
                // The client sees the edited pig as an override while its entity preview still
                // holds the original baseline.
                helper.m_246336_(AspectOverrides.selection(clientData.overrides()
                    .match("entity", "minecraft:pig", ignored -> false, null)).orElseThrow().set().get("aer") == 37
                    && clientData.entities().preview("minecraft:pig").orElseThrow().view().equals(originalPig.aspects().view()),
                    "Client receives entity draft override and baseline definitions");
                helper.m_246336_(server.m_129891_().m_10523_().contains(expectedPack.packId()), "New save enabled in world");
                // Restoring runs only after all assertions pass; the final checks run one tick
                // later through the helper.
                server.m_129861_(originalPacks).whenComplete((unused2, restoreError) -> server.execute(() ->
                    helper.m_177306_(1L, () -> {
                        if (restoreError != null) helper.m_177284_("Restore failed: " + restoreError);
                        else {
                            // The pack folder is moved out only after it has been disabled.
                            archiveFixturePacks(helper, expectedPack);
                            // Both checks show the reload dropped cached results instead of
                            // keeping the edited values.
                            helper.m_246336_(!ItemStackAspects.resolve(pearl).orElseThrow().isEmpty(),
                                "Disabling editor packs restores baseline and resets caches");
                            helper.m_246336_(EntityAspects.resolve(pig).orElseThrow().aspects().view()
                                .equals(originalPig.aspects().view()), "Disabling pack restores entity defaults");
                            pass("save-reload-sync-block-fallback-entities"); helper.m_177412_();
                        }
                    })));
            } catch (Exception failure) {
                // Any assertion or reload failure lands here; the original packs are restored
                // before the test is failed.
                ThaumaContinuum.LOGGER.error("TC_EDITOR_FAIL", failure);
                server.m_129861_(originalPacks).whenComplete((unused3, restoreError) -> server.execute(() ->
                    helper.m_177306_(1L, () -> {
                        // The fixture folder is moved only when the restore succeeded; otherwise
                        // it stays in the datapacks folder.
                        if (restoreError == null) archiveFixturePacks(helper, expectedPack);
                        helper.m_177284_("Editor integration failed: " + failure);
                    })));
            }
        }));
    }

    /**
     * Moves fixture pack folders into an archive beside the datapacks folder, so at least one pack
     * is required because the first supplies the location; e.g. <world>/datapacks/<id> goes to
     * <world>/validation-editor-pack-archive/<id>-<uuid>. Missing folders are skipped, and an
     * IOException fails the test instead of propagating.
     */
    private static void archiveFixturePacks(GameTestHelper helper, EditorPackStore.Saved... packs) {
        try {
            Path quarantine = packs[0].directory().getParent().resolveSibling("validation-editor-pack-archive");
            Files.createDirectories(quarantine);
            for (EditorPackStore.Saved pack : packs) if (Files.exists(pack.directory()))
                Files.move(pack.directory(), quarantine.resolve(pack.directory().getFileName() + "-" + UUID.randomUUID()));
        } catch (IOException failure) { helper.m_177284_("Could not archive editor fixture packs: " + failure); }
    }

    /**
     * Logs a success marker carrying the hook name; it does not end the test itself.
     */
    private static void pass(String hook) {
        ThaumaContinuum.LOGGER.info("TC_EDITOR_PASS {}", hook);
    }
}
