/*
 * Scripts a set of Ponder tutorial scenes, one static method per scene, each driven entirely
 * through the PonderStage it is given. Every method issues its calls in the order the viewer sees
 * them. Blocks are revealed, swapped or given block-entity tags, captions are tied to a short key
 * and a block position, and waits and key frames pace the steps. The two helpers, formAltar and
 * pedestal, are shared by the infusion scenes. No state is kept between calls apart from what each
 * scene writes into its own stage.
 */
package me.evrimex.thaumacont.omniverse.compat.ponder;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AdvancedAlchemyStructure;
import me.evrimex.thaumacont.base.content.ArcaneBoreBlockEntity;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.EldritchPortalBlockEntity;
import me.evrimex.thaumacont.base.content.EnergizedNodeBlockEntity;
import me.evrimex.thaumacont.base.content.InfernalFurnaceStructure;
import me.evrimex.thaumacont.base.content.NodeJarBlockEntity;
import me.evrimex.thaumacont.base.content.NodeJarData;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Holds scene builders only. Each method assumes its stage already contains the blocks it reveals,
 * replaces or edits at the coordinates it uses.
 */
final class ThaumaContinuumScenes {
    /**
     * Builds the research table from its two halves at x=1 and x=2, then turns a block at 3,1,3
     * into the arcane workbench. The halves are written as master facing east and extension facing
     * west so that they point at each other.
     */
    static void tables(PonderStage s) {
        s.show(1, 1, 2);
        s.text("purpose", 70, 1, 1, 2);
        s.show(2, 1, 2);
        s.waitFor(15);
        s.right(1, 1, 2, "thaumacontinuum:scribing_tools", false);
        s.waitFor(25);
        s.block(1, 1, 2, "thaumacontinuum:table", "part", "master", "facing", "east");
        s.block(2, 1, 2, "thaumacontinuum:table", "part", "extension", "facing", "west");
        s.key();
        s.text("research", 90, 1, 1, 2);
        s.show(3, 1, 3);
        s.wand(3, 1, 3);
        s.waitFor(25);
        s.block(3, 1, 3, "thaumacontinuum:arcane_workbench");
        s.text("arcane", 80, 3, 1, 3);
        s.right(1, 1, 2, null, false);
        s.text("use", 90, 1, 1, 2);
    }

    /**
     * Walks a crucible through its whole cycle: it forms, is filled, dissolves an input into
     * aspects, consumes a catalyst into a result, and is finally emptied.
     */
    static void crucible(PonderStage s) {
        s.show(2, 1, 2);
        s.show(2, 2, 2);
        s.wand(2, 2, 2);
        s.waitFor(25);
        s.block(2, 2, 2, "thaumacontinuum:crucible");
        s.text("form", 80, 2, 2, 2);
        // The heat source is the block directly below the crucible at 2,2,2, which is why the
        // outline sits one level down.
        s.outline("heat", s.pos(2, 1, 2), PonderPalette.RED, 80);
        s.text("heat", 80, 2, 1, 2);
        s.key();
        s.right(2, 2, 2, "minecraft:water_bucket", false);
        // Writes the filled, heated state straight into the crucible tag. The values are water,
        // Amount 1000 and Heat 200, and the Empty key is also edited.
        s.nbt(2, 2, 2, n -> {
            n.m_128359_("FluidName", "water");
            n.m_128405_("Amount", 1000);
            n.m_128376_("Heat", (short) 200);
            n.m_128473_("Empty");
        });
        s.text("water", 75, 2, 2, 2);
        ItemStack wood = PonderStage.item("thaumacontinuum:greatwood_log");
        wood.m_41764_(4);
        // The link to the dropped entity is kept so that the same entity can be changed after the
        // wait, once it has reached the crucible.
        ElementLink<EntityElement> input = s.s.world().createItemEntity(
            PonderStage.center(2, 3, 2), new Vec3(0, -0.12, 0), wood);
        s.waitFor(25);
        s.s.world().modifyEntity(input, net.minecraft.world.entity.Entity::m_146870_);
        // The dissolved logs appear as 12 arbor plus 4 praecantatio. Each aspect must exist in the
        // TCAspects catalog, because require is called for every name.
        s.nbt(2, 2, 2, n -> AspectNbt.write(n, new AspectAmounts()
            .add(TCAspects.catalog().require("arbor"), 12)
            .add(TCAspects.catalog().require("praecantatio"), 4)));
        s.text("recipe", 100, 2, 2, 2);
        ElementLink<EntityElement> catalyst = s.s.world().createItemEntity(
            PonderStage.center(2, 3, 2), new Vec3(0, -0.12, 0), PonderStage.item("minecraft:iron_ingot"));
        s.waitFor(25);
        s.s.world().modifyEntity(catalyst, net.minecraft.world.entity.Entity::m_146870_);
        // The catalyst step shows its cost: Amount drops from 1000 to 950, and praecantatio is
        // gone while arbor 12 remains.
        s.nbt(2, 2, 2, n -> {
            n.m_128405_("Amount", 950);
            AspectNbt.write(n, new AspectAmounts().add(TCAspects.catalog().require("arbor"), 12));
        });
        // The result is spawned with a small upward and northward velocity so that it visibly
        // leaves the crucible rather than dropping back in.
        s.s.world().createItemEntity(
            PonderStage.center(2, 3, 2), new Vec3(0, 0.10, -0.04),
            PonderStage.item("thaumacontinuum:thaumium_ingot"));
        s.text("result", 100, 2, 2, 2);
        s.right(2, 2, 2, "thaumacontinuum:casting_wand", true);
        s.waitFor(20);
        // Resets the tag to an emptied crucible with Amount 0, and the Aspects entry is touched
        // here as well.
        s.nbt(2, 2, 2, n -> {
            n.m_128405_("Amount", 0);
            n.m_128359_("Empty", "Empty");
            n.m_128473_("Aspects");
        });
        s.text("clean", 90, 2, 2, 2, PonderPalette.RED);
    }

    /**
     * Shows a fuelled furnace with an alembic holding 24 ignis feeding a jar four blocks away
     * along the row at y=2.
     */
    static void distillation(PonderStage s) {
        s.show(1, 1, 3);
        s.right(1, 1, 3, "minecraft:coal", false);
        s.text("furnace", 80, 1, 1, 3);
        s.show(1, 2, 3);
        s.nbt(1, 2, 3, n -> { n.m_128359_("aspect", "ignis"); n.m_128376_("amount", (short) 24); });
        s.text("alembic", 80, 1, 2, 3);
        s.key();
        s.show(2, 2, 3, 5, 2, 3);
        s.show(5, 1, 3);
        s.text("top", 80, 5, 2, 3);
        s.line(1, 2, 3, 5, 2, 3, PonderPalette.BLUE, 100);
        // Moves ignis in steps of 4. The jar reads 4, 8, 12, 16 and 20 while the alembic shows 20,
        // 16, 12, 8 and 4, so the two always sum to the starting 24.
        for (int amount = 4; amount <= 20; amount += 4) {
            s.jar(5, 1, 3, "ignis", amount, false);
            // A separate local is needed because the lambda can only capture an effectively final
            // value, and amount changes on every pass.
            int left = 24 - amount;
            s.nbt(1, 2, 3, n -> n.m_128376_("amount", (short) left));
            s.waitFor(10);
        }
        s.text("suction", 100, 3, 2, 3);
        s.right(5, 1, 3, "thaumacontinuum:jar_label", false);
        s.jar(5, 1, 3, "ignis", 20, true);
        s.text("label", 100, 5, 1, 3);
        // The jar is set to 64 to stand for full. After that it is swapped for the void jar, which
        // keeps the same 64 ignis.
        s.jar(5, 1, 3, "ignis", 64, true);
        s.text("full", 85, 5, 1, 3, PonderPalette.RED);
        s.block(5, 1, 3, "thaumacontinuum:void_jar");
        s.jar(5, 1, 3, "ignis", 64, true);
        s.text("void", 90, 5, 1, 3, PonderPalette.RED);
    }

    /**
     * Places an ignis jar and an aqua jar at opposite ends of one tube line to show a mix
     * conflict, then shows each part that can separate or steer the flow.
     */
    static void suction(PonderStage s) {
        s.show(1, 1, 3, 5, 2, 3);
        s.show(3, 1, 1, 3, 2, 2);
        s.jar(1, 1, 3, "ignis", 24, true);
        s.jar(5, 1, 3, "aqua", 24, true);
        s.outline("conflict", s.box(2, 2, 3, 4, 2, 3), PonderPalette.RED, 100);
        s.text("conflict", 100, 3, 2, 3, PonderPalette.RED);
        s.key();
        s.wand(3, 2, 3);
        // The six bytes follow Direction ordinal order: down, up, north, south, west and east.
        // Only the last entry is 0, so just the east side of the tube at 3,2,3 is closed, which
        // cuts it off from the aqua side.
        s.nbt(3, 2, 3, n -> n.m_128382_("open", new byte[]{1, 1, 1, 1, 1, 0}));
        s.text("disconnect", 80, 3, 2, 3);
        s.block(2, 2, 3, "thaumacontinuum:essentia_filter");
        // The filter is given the ignis aspect, which matches the jar at 1,1,3 on the west end.
        s.nbt(2, 2, 3, n -> n.m_128359_("AspectFilter", "ignis"));
        s.right(2, 2, 3, "thaumacontinuum:jar_label", false);
        s.text("filter", 80, 2, 2, 3);
        s.key();
        s.block(4, 2, 3, "thaumacontinuum:essentia_valve");
        // Shows the valve open with flow true and side set to UP's ordinal of 1. After the right
        // click and the wait, only flow is changed back.
        s.nbt(4, 2, 3, n -> { n.m_128379_("flow", true); n.m_128405_("side", Direction.UP.ordinal()); });
        s.right(4, 2, 3, null, false);
        s.waitFor(25);
        s.nbt(4, 2, 3, n -> n.m_128379_("flow", false));
        s.text("valve", 85, 4, 2, 3);
        s.block(4, 2, 3, "thaumacontinuum:essentia_restrictor");
        s.text("restrict", 85, 4, 2, 3);
        s.block(4, 2, 3, "thaumacontinuum:essentia_oneway");
        // The one-way tube reuses the side key, now with WEST's ordinal of 4. The output line that
        // follows runs from 3,2,3 toward the east end.
        s.nbt(4, 2, 3, n -> n.m_128405_("side", Direction.WEST.ordinal()));
        s.line(3, 2, 3, 5, 2, 3, PonderPalette.OUTPUT, 80);
        s.text("oneway", 85, 4, 2, 3);
        s.block(3, 2, 3, "thaumacontinuum:essentia_buffer");
        s.show(3, 2, 4);
        s.text("buffer", 100, 3, 2, 3);
    }

    /**
     * Reveals the two altar layers and the matrix above them, then forms the altar with the wand.
     */
    static void infusionBuild(PonderStage s) {
        s.show(2, 1, 2, 4, 1, 4);
        s.text("lower", 90, 2, 1, 2);
        s.show(2, 2, 2, 4, 2, 4);
        s.text("upper", 80, 2, 2, 2);
        s.show(3, 3, 3);
        s.text("matrix", 85, 3, 3, 3);
        // The outlined column at x=3 and y=2 spans z=2 to 4, which marks the cells that must stay
        // empty between the pillars.
        s.outline("air", s.box(3, 2, 2, 3, 2, 4), PonderPalette.GREEN, 80);
        s.text("air", 80, 3, 2, 3);
        s.key();
        s.wand(3, 3, 3);
        s.waitFor(25);
        formAltar(s, 3, 1, 3, "thaumacontinuum", "infusion");
        s.text("activate", 110, 3, 3, 3);
        s.s.rotateCameraY(45);
        s.waitFor(30);
    }

    /**
     * Turns the four diagonal neighbours of x,z into a pillar at y with a top at y+1. It then
     * marks the block two above the base as active, which is where each caller places the matrix.
     */
    static void formAltar(PonderStage s, int x, int y, int z, String namespace, String family) {
        for (int dx : new int[]{-1, 1}) {
            for (int dz : new int[]{-1, 1}) {
                s.block(x + dx, y, z + dz, namespace + ":" + family + "_pillar");
                s.block(x + dx, y + 1, z + dz, namespace + ":" + family + "_pillar_top");
                // Gives each corner its own orientation from 2 to 5. For example, dx=-1, dz=-1
                // gives 2+0+0=2, dx=-1, dz=1 gives 3, dx=1, dz=-1 gives 4, and dx=1, dz=1 gives
                // 2+2+1=5.
                int rotation = 2 + (dx + 1) + (dz + 1) / 2;
                // The local rotation is used because the lambda must capture an effectively final
                // value.
                s.nbt(x + dx, y, z + dz, n -> n.m_128344_("orientation", (byte) rotation));
            }
        }
        s.nbt(x, y + 2, z, n -> n.m_128379_("Active", true));
    }

    /**
     * Writes an item into slot 0 of the pedestal block entity at x,y,z. A null id selects the
     * ItemStack constant instead of looking up an item, which is how the infusion scene clears
     * consumed ingredients.
     */
    static void pedestal(PonderStage s, int x, int y, int z, String item) {
        s.s.world().modifyBlockEntity(PonderStage.at(x, y, z), ArcanePedestalBlockEntity.class,
            t -> t.m_6836_(0, item == null ? ItemStack.f_41583_ : PonderStage.item(item)));
    }

    /**
     * Runs one full infusion. An altar formed at 4,1,4 holds the centre item, four pedestals three
     * blocks out hold ingredients, and three jars supply essentia. The scene ends with the
     * symmetry and stability notes.
     */
    static void infusion(PonderStage s) {
        s.s.rotateCameraY(35);
        s.show(3, 1, 3, 5, 3, 5);
        // Since formAltar is given 4,1,4, its active matrix ends up at 4,3,4. That is the block
        // the wand and every essentia and ingredient line target.
        formAltar(s, 4, 1, 4, "thaumacontinuum", "infusion");
        pedestal(s, 4, 1, 4, "thaumacontinuum:thaumium_pickaxe");
        s.text("center", 85, 4, 1, 4);
        s.show(1, 1, 4);
        s.show(7, 1, 4);
        s.show(4, 1, 1);
        s.show(4, 1, 7);
        pedestal(s, 1, 1, 4, "thaumacontinuum:fire_shard");
        pedestal(s, 7, 1, 4, "thaumacontinuum:fire_shard");
        pedestal(s, 4, 1, 1, "minecraft:diamond");
        pedestal(s, 4, 1, 7, "thaumacontinuum:greatwood_log");
        s.text("ingredients", 90, 1, 1, 4);
        s.show(1, 1, 1);
        s.show(7, 1, 1);
        s.show(1, 1, 7);
        s.jar(1, 1, 1, "ignis", 8, true);
        s.jar(7, 1, 1, "perfodio", 8, true);
        s.jar(1, 1, 7, "sensus", 8, true);
        s.key();
        s.wand(4, 3, 4);
        s.line(1, 1, 1, 4, 3, 4, PonderPalette.BLUE, 100);
        s.text("essentia", 100, 1, 1, 1);
        // The jars are set to 0 only after the essentia line is shown, so the drain reads as
        // caused by the infusion.
        s.jar(1, 1, 1, "ignis", 0, true);
        s.jar(7, 1, 1, "perfodio", 0, true);
        s.jar(1, 1, 7, "sensus", 0, true);
        // Consumes the four ingredient pedestals one at a time in a fixed order. Each gets a line
        // to the matrix, a 25 wait and then a cleared slot, so the four together take 100.
        for (int[] spot : new int[][]{{1, 1, 4}, {7, 1, 4}, {4, 1, 1}, {4, 1, 7}}) {
            s.line(spot[0], spot[1], spot[2], 4, 3, 4, PonderPalette.INPUT, 30);
            s.waitFor(25);
            pedestal(s, spot[0], spot[1], spot[2], null);
        }
        // The centre pedestal is overwritten last, which replaces the original pickaxe with the
        // result.
        pedestal(s, 4, 1, 4, "thaumacontinuum:elemental_pickaxe");
        s.text("result", 80, 4, 1, 4);
        s.key();
        s.show(2, 1, 2);
        s.show(6, 1, 6);
        s.outline("symmetry", s.box(1, 1, 1, 7, 1, 7), PonderPalette.GREEN, 100);
        s.text("stability", 100, 2, 1, 2);
        // Hides the single pedestal at 7,1,4 to show an unbalanced layout, and it is then outlined
        // in red as missing.
        s.hide(7, 1, 4, 7, 1, 4);
        s.outline("missing", s.pos(7, 1, 4), PonderPalette.RED, 90);
        s.text("risk", 95, 7, 1, 4, PonderPalette.RED);
    }

    /**
     * Stacks the thaumatorium on its base, activates it, feeds it from the side supplies, and then
     * shows a result and its memory block.
     */
    static void thaumatorium(PonderStage s) {
        s.show(2, 1, 2, 2, 2, 2);
        s.text("base", 80, 2, 2, 2);
        s.show(2, 3, 2);
        s.waitFor(15);
        s.show(2, 4, 2);
        s.text("stack", 80, 2, 3, 2);
        s.key();
        s.wand(2, 3, 2);
        s.waitFor(25);
        // The lower half is written with upper false and the upper half with upper true, both
        // facing north.
        s.block(2, 3, 2, "thaumacontinuum:thaumatorium", "upper", "false", "facing", "north");
        s.block(2, 4, 2, "thaumacontinuum:thaumatorium", "upper", "true", "facing", "north");
        s.text("activate", 100, 2, 3, 2);
        s.show(0, 2, 2, 1, 3, 2);
        s.show(3, 3, 2, 3, 4, 2);
        s.text("supply", 100, 1, 3, 2);
        s.right(2, 3, 2, null, false);
        s.text("recipe", 100, 2, 3, 2);
        s.right(3, 4, 2, "minecraft:iron_ingot", false);
        s.waitFor(30);
        s.jar(0, 2, 2, "praecantatio", 28, true);
        // The ingot appears at z=1, the north side, which matches the facing given to both halves.
        s.s.world().createItemEntity(
            PonderStage.center(2, 3, 1), new Vec3(0, 0.05, -0.04), PonderStage.item("thaumacontinuum:thaumium_ingot"));
        s.text("result", 90, 2, 3, 1);
        s.show(2, 3, 3);
        s.text("memory", 80, 2, 3, 3);
    }

    /**
     * Builds the advanced alchemy furnace around the core at 3,1,3 and then runs one conversion of
     * coal into ignis.
     */
    static void advancedAlchemy(PonderStage s) {
        s.show(3, 1, 3);
        s.text("core", 70, 3, 1, 3);
        s.show(2, 1, 2, 4, 1, 4);
        s.text("bottom", 85, 2, 1, 2);
        s.show(2, 2, 2);
        s.show(2, 2, 4);
        s.show(4, 2, 2);
        s.show(4, 2, 4);
        s.text("corners", 85, 2, 2, 2);
        s.show(3, 2, 2);
        s.show(2, 2, 3);
        s.show(4, 2, 3);
        s.show(3, 2, 4);
        s.text("edges", 90, 3, 2, 2);
        s.key();
        s.wand(3, 2, 2);
        s.waitFor(25);
        // Scans a 3 by 2 by 3 box around the core, 18 offsets in all. Only offsets for which
        // AdvancedAlchemyStructure.part returns a non-negative index are replaced, and that index
        // becomes the part property.
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    int part = AdvancedAlchemyStructure.part(x, y, z);
                    if (part >= 0) {
                        s.block(3 + x, 1 + y, 3 + z, "thaumacontinuum:advanced_alchemy_furnace",
                            "part", Integer.toString(part));
                    }
                }
            }
        }
        s.text("activate", 110, 3, 1, 3);
        // A powered node is placed at 1,1,0, and its caption sits one block above at 1,2,0.
        s.poweredNode(1, 1, 0);
        s.text("power", 100, 1, 2, 0);
        s.show(5, 1, 3, 6, 2, 3);
        s.text("operation", 100, 3, 1, 3);
        ElementLink<EntityElement> input = s.s.world().createItemEntity(
            PonderStage.center(3, 3, 3), new Vec3(0, -0.1, 0), PonderStage.item("minecraft:coal"));
        s.waitFor(30);
        s.s.world().modifyEntity(input, net.minecraft.world.entity.Entity::m_146870_);
        s.line(3, 1, 3, 6, 2, 3, PonderPalette.OUTPUT, 90);
        // The output jar receives 2 ignis, linked by the output line from the core at 3,1,3.
        s.jar(6, 1, 3, "ignis", 2, true);
        s.text("result", 90, 6, 1, 3);
    }

    /**
     * Builds the 3 by 3 by 3 infernal furnace layer by layer, activates it through the outlet
     * face, and then smelts raw iron.
     */
    static void infernal(PonderStage s) {
        s.show(2, 1, 2, 4, 1, 4);
        s.text("bottom", 90, 3, 1, 3);
        s.show(2, 2, 2, 4, 2, 4);
        s.text("middle", 100, 3, 2, 3);
        s.outline("outlet", s.pos(3, 2, 2), PonderPalette.OUTPUT, 80);
        s.text("outlet", 90, 3, 2, 2);
        s.show(2, 3, 2, 4, 3, 4);
        s.text("top", 90, 3, 3, 3);
        s.key();
        s.wand(3, 2, 2);
        s.waitFor(25);
        // Covers all 27 cells except x=1, y=2, z=1, the top centre at 3,3,3, so 26 blocks get
        // converted. Each block takes its part index from InfernalFurnaceStructure for a north
        // facing, and its layer comes from y.
        for (int x = 0; x < 3; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) {
            if (x == 1 && y == 2 && z == 1) continue;
            s.block(x + 2, y + 1, z + 2, "thaumacontinuum:infernal_furnace",
                "part", Integer.toString(InfernalFurnaceStructure.part(x, y, z, Direction.NORTH)),
                "layer", Integer.toString(y), "facing", "north");
        }
        s.text("activate", 110, 3, 2, 2);
        // The raw iron is dropped from 3,4,3, just above the skipped top centre cell.
        ElementLink<EntityElement> input = s.s.world().createItemEntity(
            PonderStage.center(3, 4, 3), new Vec3(0, -0.1, 0), PonderStage.item("minecraft:raw_iron"));
        s.waitFor(35);
        s.s.world().modifyEntity(input, net.minecraft.world.entity.Entity::m_146870_);
        // The ingot comes out at 3,2,1, in front of the outlet at 3,2,2 that was outlined earlier,
        // and it drifts further north.
        s.s.world().createItemEntity(
            PonderStage.center(3, 2, 1), new Vec3(0, 0.10, -0.06), PonderStage.item("minecraft:iron_ingot"));
        s.text("smelt", 95, 3, 2, 2);
        s.s.rotateCameraY(90);
        s.waitFor(30);
        s.show(5, 2, 3);
        s.text("bellows", 95, 5, 2, 3);
    }

    /**
     * Shows a node inside a glass and cap shell, then turns it into a node jar and finally
     * releases it back into an aura node.
     */
    static void nodeJar(PonderStage s) {
        s.show(2, 2, 2);
        s.text("node", 75, 2, 2, 2);
        s.show(1, 1, 1, 3, 1, 3);
        s.show(1, 2, 1, 3, 2, 3);
        s.show(1, 3, 1, 3, 3, 3);
        s.text("glass", 95, 1, 2, 2);
        s.show(1, 4, 1, 3, 4, 3);
        s.text("cap", 85, 2, 4, 2);
        s.key();
        s.wand(2, 4, 2);
        s.text("cost", 110, 2, 4, 2);
        // Clearing the whole shell also removes the node at 2,2,2. That is why the jar block is
        // placed and configured only after this step.
        s.s.world().setBlocks(s.box(1, 1, 1, 3, 4, 3), PonderStage.state("minecraft:air"), false);
        s.block(2, 2, 2, "thaumacontinuum:node_jar");
        // The jar holds the stage's nodeAspects and the NORMAL node type, with a null argument and
        // "ponder" passed through to NodeJarData.
        s.s.world().modifyBlockEntity(PonderStage.at(2, 2, 2), NodeJarBlockEntity.class,
            t -> t.configure(new NodeJarData(PonderStage.nodeAspects(), AuraNodeType.NORMAL, null, "ponder")));
        s.text("portable", 85, 2, 2, 2);
        s.wand(2, 2, 2);
        s.waitFor(25);
        s.block(2, 2, 2, "thaumacontinuum:aura_node");
        // Placing the aura node replaces the jar, and it is given the same aspects and type as the
        // jar held.
        s.s.world().modifyBlockEntity(PonderStage.at(2, 2, 2), AuraNodeBlockEntity.class,
            t -> t.configure(PonderStage.nodeAspects(), AuraNodeType.NORMAL, null, "ponder", false));
        s.text("release", 95, 2, 2, 2, PonderPalette.RED);
    }

    /**
     * Stacks a stabilizer, a node and a converter, powers the converter with a lever, and then
     * turns the node into an energized node.
     */
    static void energize(PonderStage s) {
        s.show(2, 1, 2);
        s.show(2, 2, 2);
        s.text("stabilizer", 85, 2, 1, 2);
        s.show(2, 3, 2);
        s.text("converter", 85, 2, 3, 2);
        s.show(3, 3, 2);
        s.key();
        s.right(3, 3, 2, null, false);
        s.block(3, 3, 2, "minecraft:lever", "face", "wall", "facing", "east", "powered", "true");
        // The converter tag moves from status 1 with count 400 to status 2 with count 1000. The
        // second write comes only after the energized node block is placed below it.
        s.nbt(2, 3, 2, n -> { n.m_128405_("status", 1); n.m_128405_("count", 400); });
        s.text("power", 100, 2, 3, 2);
        s.block(2, 2, 2, "thaumacontinuum:energized_node");
        s.nbt(2, 3, 2, n -> { n.m_128405_("status", 2); n.m_128405_("count", 1000); });
        s.s.world().modifyBlockEntity(PonderStage.at(2, 2, 2), EnergizedNodeBlockEntity.class,
            t -> t.configure(PonderStage.nodeAspects(), AuraNodeType.NORMAL, null, "ponder"));
        s.text("supply", 100, 2, 2, 2);
        s.outline("keep", s.pos(2, 1, 2), PonderPalette.RED, 100);
        s.text("maintain", 110, 2, 1, 2, PonderPalette.RED);
    }

    /**
     * Chains vis relays from the powered node and shows that line of sight between them matters.
     * Each link stores the position of its parent relay.
     */
    static void visRelay(PonderStage s) {
        s.poweredNode(1, 1, 4);
        s.text("source", 80, 1, 2, 4);
        s.show(4, 1, 4, 4, 2, 4);
        // The parent positions point at 1,2,4, which is one block above the coordinate given to
        // poweredNode.
        s.nbt(4, 2, 4, n -> n.m_128356_("Parent", PonderStage.at(1, 2, 4).m_121878_()));
        s.line(1, 2, 4, 4, 2, 4, PonderPalette.BLUE, 90);
        s.text("range", 90, 4, 2, 4);
        s.show(7, 1, 4, 7, 3, 4);
        s.nbt(7, 2, 4, n -> n.m_128356_("Parent", PonderStage.at(4, 2, 4).m_121878_()));
        s.key();
        s.line(4, 2, 4, 7, 2, 4, PonderPalette.BLUE, 100);
        s.text("consumer", 100, 7, 2, 4);
        // The stone at 3,2,4 sits between the relay and the source. The relay's Parent entry is
        // edited here while the stone is in place.
        s.block(3, 2, 4, "minecraft:stone");
        s.show(3, 2, 4);
        s.nbt(4, 2, 4, n -> n.m_128473_("Parent"));
        s.text("blocked", 95, 3, 2, 4, PonderPalette.RED);
        s.block(3, 2, 4, "minecraft:air");
        // After the stone is replaced with air, the relay at 4,2,4 is linked back to 1,2,4.
        s.nbt(4, 2, 4, n -> n.m_128356_("Parent", PonderStage.at(1, 2, 4).m_121878_()));
        s.wand(4, 2, 4);
        s.nbt(4, 2, 4, n -> n.m_128344_("color", (byte) 0));
        s.text("attune", 100, 4, 2, 4);
    }

    /**
     * Mounts an arcane bore, loads its focus and pickaxe slots, and powers it so that it digs
     * along the row at y=2.
     */
    static void bore(PonderStage s) {
        s.show(2, 1, 3);
        s.show(2, 2, 3);
        s.text("mount", 90, 2, 2, 3);
        s.right(2, 2, 3, "thaumacontinuum:focus_excavation", false);
        s.waitFor(25);
        s.right(2, 2, 3, "minecraft:iron_pickaxe", false);
        s.text("tools", 95, 2, 2, 3);
        // Fills slot 0 with the focus and slot 1 with the pickaxe directly. The two right clicks
        // before this only show the interaction.
        s.s.world().modifyBlockEntity(PonderStage.at(2, 2, 3), ArcaneBoreBlockEntity.class, t -> {
            t.m_6836_(0, PonderStage.item("thaumacontinuum:focus_excavation"));
            t.m_6836_(1, PonderStage.item("minecraft:iron_pickaxe"));
        });
        s.show(1, 1, 3);
        s.show(2, 1, 2);
        s.show(4, 1, 2, 5, 3, 4);
        s.text("output", 85, 1, 1, 3);
        s.key();
        s.right(2, 1, 2, null, false);
        s.block(2, 1, 2, "minecraft:lever", "powered", "true");
        s.line(2, 2, 3, 4, 2, 3, PonderPalette.RED, 90);
        s.waitFor(20);
        // The two blocks in front of the bore are destroyed one after the other, with the nearer
        // one first. The resulting cobblestone is then spawned at the output side, 1,2,3.
        s.s.world().destroyBlock(PonderStage.at(4, 2, 3));
        s.waitFor(10);
        s.s.world().destroyBlock(PonderStage.at(5, 2, 3));
        s.s.world().createItemEntity(PonderStage.center(1, 2, 3), Vec3.f_82478_,
            PonderStage.item("minecraft:cobblestone"));
        s.text("dig", 95, 4, 2, 3);
        s.text("boost", 100, 2, 2, 3);
    }

    /**
     * Shows an eldritch structure being filled with four eyes, then opens a portal above its
     * centre and advances the portal for a short while.
     */
    static void eldritch(PonderStage s) {
        s.show(2, 1, 2, 4, 5, 4);
        s.text("natural", 100, 3, 1, 3);
        // Sets eyes to 1 through 4, one right click per eye. The local eyes exists so that the
        // lambda captures a fixed value.
        for (int i = 1; i <= 4; i++) {
            s.right(3, 1, 3, "thaumacontinuum:eldritch_eye", false);
            int eyes = i;
            s.nbt(3, 1, 3, n -> n.m_128344_("eyes", (byte) eyes));
            s.waitFor(30);
        }
        s.text("eyes", 90, 3, 1, 3);
        s.key();
        s.wand(3, 1, 3);
        s.text("research", 110, 3, 1, 3);
        s.block(3, 2, 3, "thaumacontinuum:eldritch_portal");
        s.nbt(3, 1, 3, n -> n.m_128379_("open", true));
        // Calls the portal's tick method directly 31 times, with a wait of 1 after each call.
        for (int i = 0; i < 31; i++) {
            s.s.world().modifyBlockEntity(PonderStage.at(3, 2, 3), EldritchPortalBlockEntity.class,
                EldritchPortalBlockEntity::tick);
            s.waitFor(1);
        }
        s.text("portal", 95, 3, 2, 3);
        s.text("warning", 95, 3, 1, 3, PonderPalette.RED);
    }

    /**
     * Private so that the class is never instantiated; every scene is reached through the static
     * methods.
     */
    private ThaumaContinuumScenes() {}
}
