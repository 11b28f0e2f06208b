/*
 * Wraps Create's scene builder with short helpers for writing Ponder lessons by block coordinates.
 * Construction must come first: it titles the scene with the lesson id, lays the base plate,
 * shrinks the view for lessons 9 or more blocks wide, shows the plate and waits 10 ticks. Text and
 * outline keys are prefixed with the lesson id so each lesson has its own translations. Steps run
 * in call order: text and waitFor advance the timeline, while show, block, nbt and overlays just
 * add events at the current time. Call finish last.
 */
package me.evrimex.thaumacont.omniverse.compat.ponder;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import java.util.function.Consumer;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class PonderStage {
    public final CreateSceneBuilder s;
    public final SceneBuildingUtil u;
    public final String id;

    PonderStage(SceneBuilder scene, SceneBuildingUtil util, OmniPonder.Lesson lesson) {
        s = new CreateSceneBuilder(scene);
        u = util;
        id = lesson.id();
        s.title(id, lesson.title());
        s.configureBasePlate(0, 0, lesson.size());
        if (lesson.size() >= 9) s.scaleSceneView(.78f);
        s.showBasePlate();
        s.idle(10);
    }

    public static BlockPos at(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    public static Vec3 center(int x, int y, int z) {
        return Vec3.m_82512_(at(x, y, z));
    }

    public static AspectAmounts nodeAspects() {
        AspectAmounts amounts = new AspectAmounts();
        // Gives each primal aspect an amount of 64.
        for (Aspect aspect : TCAspects.catalog().primals()) amounts.add(aspect, 64);
        return amounts;
    }

    public static ItemStack item(String id) {
        ResourceLocation name = new ResourceLocation(id);
        // Fails at scene-build time with the id in the message, rather than yielding an empty
        // stack.
        if (!ForgeRegistries.ITEMS.containsKey(name)) throw new IllegalArgumentException("Missing tutorial item " + id);
        return new ItemStack(ForgeRegistries.ITEMS.getValue(name));
    }

    /**
     * Properties alternate name then value, e.g. state(id, "facing", "east"); an odd count makes
     * the last properties[i + 1] read go out of bounds.
     */
    public static BlockState state(String id, String... properties) {
        ResourceLocation name = new ResourceLocation(id);
        if (!ForgeRegistries.BLOCKS.containsKey(name)) throw new IllegalArgumentException("Missing tutorial block " + id);
        BlockState state = ForgeRegistries.BLOCKS.getValue(name).m_49966_();
        for (int i = 0; i < properties.length; i += 2) state = property(state, properties[i], properties[i + 1]);
        return state;
    }

    private static <T extends Comparable<T>> BlockState property(BlockState state, String name, String value) {
        // The unchecked cast lets the parsed value be set with the matching type. An unknown name
        // throws here, and a value the property cannot parse throws from orElseThrow.
        Property<T> property = (Property<T>) state.m_60734_().m_49965_().m_61081_(name);
        if (property == null) throw new IllegalArgumentException("No property " + name + " on " + state);
        return state.m_61124_(property, property.m_6215_(value).orElseThrow());
    }

    public Selection box(int x1, int y1, int z1, int x2, int y2, int z2) {
        return u.select().fromTo(x1, y1, z1, x2, y2, z2);
    }

    public Selection pos(int x, int y, int z) {
        return u.select().position(x, y, z);
    }

    /**
     * Blocks appear by dropping in from above.
     */
    public void show(int x, int y, int z) {
        s.world().showSection(pos(x, y, z), Direction.DOWN);
    }

    /**
     * Reveals a three-high column from the given spot plus the block beside its top, one to the
     * west.
     */
    public void poweredNode(int x, int y, int z) {
        show(x, y, z, x, y + 2, z);
        show(x - 1, y + 2, z);
    }

    public void show(int x1, int y1, int z1, int x2, int y2, int z2) {
        s.world().showSection(box(x1, y1, z1, x2, y2, z2), Direction.DOWN);
    }

    public void hide(int x1, int y1, int z1, int x2, int y2, int z2) {
        s.world().hideSection(box(x1, y1, z1, x2, y2, z2), Direction.UP);
    }

    /**
     * The final false is passed to setBlock as its particle flag, so no break effect is requested.
     */
    public void block(int x, int y, int z, String id, String... properties) {
        s.world().setBlock(at(x, y, z), state(id, properties), false);
    }

    public void nbt(int x, int y, int z, Consumer<CompoundTag> edit) {
        s.world().modifyBlockEntityNBT(pos(x, y, z), BlockEntity.class, edit);
    }

    public void key() {
        s.addKeyframe();
    }

    public void waitFor(int ticks) {
        s.idle(ticks);
    }

    /**
     * Uses the white palette.
     */
    public void text(String key, int ticks, int x, int y, int z) {
        text(key, ticks, x, y, z, PonderPalette.WHITE);
    }

    public void text(String key, int ticks, int x, int y, int z, PonderPalette color) {
        s.overlay().showText(ticks).sharedText(id + "." + key).colored(color).pointAt(center(x, y, z)).placeNearTarget();
        // Waits 10 ticks past the text's lifetime, so the next text does not overlap it.
        s.idle(ticks + 10);
    }

    public void right(int x, int y, int z, String item, boolean sneaking) {
        // Shows the click prompt for 40 ticks without waiting, so callers follow it with waitFor
        // or text.
        InputElementBuilder controls = s.overlay().showControls(center(x, y, z), Pointing.DOWN, 40).rightClick();
        if (item != null) controls.withItem(item(item));
        if (sneaking) controls.whileSneaking();
    }

    public void wand(int x, int y, int z) {
        right(x, y, z, "thaumacontinuum:casting_wand", false);
    }

    public void outline(String name, Selection selection, PonderPalette color, int duration) {
        // The id is prefixed to the name without a separator, e.g. lesson "wireless" and name
        // "feet" give "wirelessfeet".
        s.overlay().showOutline(color, id + name, selection, duration);
    }

    public void line(int x1, int y1, int z1, int x2, int y2, int z2, PonderPalette color, int duration) {
        s.overlay().showLine(color, center(x1, y1, z1), center(x2, y2, z2), duration);
    }

    public void jar(int x, int y, int z, String aspect, int amount, boolean filter) {
        // Overwrites the jar's stored aspect and amount; with filter set, it also fixes the jar's
        // aspect filter to that aspect.
        nbt(x, y, z, tag -> {
            tag.m_128359_("Aspect", aspect);
            tag.m_128405_("Amount", amount);
            if (filter) tag.m_128359_("AspectFilter", aspect);
        });
    }

    public void speed(Selection selection, float rpm) {
        s.world().setKineticSpeed(selection, rpm);
    }

    public void finish() {
        // Holds the final frame for 20 ticks before ending.
        s.idle(20);
        s.markAsFinished();
    }
}
