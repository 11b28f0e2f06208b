/*
 * Reads the Create schematic held beside a builder wand into a placement plan. The schematic item
 * names its uploaded file (schematics/uploaded/<Owner>/<File>, a compressed structure file); each
 * block of its palette is placed in its block's default state, rotated (bp_rot, quarter turns) and
 * mirrored (bp_mirror: 1 along x, 2 along z) by the wand's settings, anchored past the clicked face.
 */
package me.evrimex.thaumacont.futures.compat.create;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import me.evrimex.thaumacont.futures.foci.BuilderBlueprint;
import me.evrimex.thaumacont.futures.foci.BuilderFocusItem;
import me.evrimex.thaumacont.futures.foci.BuilderPlacements;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Both plan and bounds read the structure, size it for the wand's rotation and anchor it through
 * BuilderBlueprint.anchorFor, so the preview box and the placed blocks share one anchor. plan
 * walks the blocks list, resolves each palette name to a block, drops air and blocks that
 * BuilderPlacements rejects, and maps each mirrored and rotated position to a piece costing one
 * item of that block. A schematic that cannot be read gives an empty plan or a null box.
 */
public final class BuilderSchematics {
    public static Map<BlockPos, BuilderPlacements.Piece> plan(Player player, ItemStack wand, BlockHitResult hit) {
        CompoundTag structure = read(BuilderFocusItem.other(player, wand));
        Map<BlockPos, BuilderPlacements.Piece> plan = new LinkedHashMap<>();
        if (structure == null) return plan;
        Vec3i size = size(structure, wand);
        BlockPos anchor = BuilderBlueprint.anchorFor(hit.m_82425_(), hit.m_82434_(), size);
        ListTag palette = structure.m_128437_("palette", 10);
        ListTag blocks = structure.m_128437_("blocks", 10);
        CompoundTag settings = wand.m_41698_(BuilderFocusItem.SETTINGS);
        // Settings that are missing read as 0, meaning no rotation and no mirror.
        int rotation = settings.m_128451_("bp_rot"), mirror = settings.m_128451_("bp_mirror");
        // Mirroring and rotation both work on the unrotated dimensions.
        int[] raw = dims(structure);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag entry = blocks.m_128728_(i);
            Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(palette.m_128728_(entry.m_128451_("state")).m_128461_("Name")));
            if (block == null) continue;
            BlockState state = block.m_49966_();
            if (state.m_60795_() || !BuilderPlacements.allowed(state)) continue;
            ListTag pos = entry.m_128437_("pos", 3);
            int x = pos.m_128763_(0), y = pos.m_128763_(1), z = pos.m_128763_(2);
            // Mirroring reflects within the original width, so in a 5-wide schematic x 0 becomes
            // 4.
            if (mirror == 1) x = raw[0] - 1 - x;
            if (mirror == 2) z = raw[2] - 1 - z;
            // Each quarter turn maps (x, z) to (depth - 1 - z, x), with depth alternating between
            // the original z and x extents because the axes swap every turn. For a schematic 3
            // wide in x and 2 deep in z, one turn sends (2, 1) to (0, 2), inside the 2 by 3
            // footprint that size reports.
            for (int turn = 0; turn < rotation; turn++) {
                int depth = turn % 2 == 0 ? raw[2] : raw[0];
                int nx = depth - 1 - z;
                z = x;
                x = nx;
            }
            // A repeated position overwrites the earlier piece but keeps its first place in the
            // insertion order.
            plan.put(anchor.m_7918_(x, y, z), new BuilderPlacements.Piece(state, List.of(new ItemStack(block))));
        }
        return plan;
    }

    public static AABB bounds(Player player, ItemStack wand, BlockHitResult hit) {
        CompoundTag structure = read(BuilderFocusItem.other(player, wand));
        // Null, not an empty box, when no readable schematic is held.
        if (structure == null) return null;
        Vec3i size = size(structure, wand);
        BlockPos anchor = BuilderBlueprint.anchorFor(hit.m_82425_(), hit.m_82434_(), size);
        return new AABB(anchor, anchor.m_121955_(size));
    }

    private static int[] dims(CompoundTag structure) {
        ListTag size = structure.m_128437_("size", 3);
        return new int[]{size.m_128763_(0), size.m_128763_(1), size.m_128763_(2)};
    }

    /** The size after the wand's rotation: odd quarter turns swap x and z. */
    private static Vec3i size(CompoundTag structure, ItemStack wand) {
        int[] d = dims(structure);
        boolean swap = wand.m_41698_(BuilderFocusItem.SETTINGS).m_128451_("bp_rot") % 2 == 1;
        return new Vec3i(swap ? d[2] : d[0], d[1], swap ? d[0] : d[2]);
    }

    private static CompoundTag read(ItemStack schematic) {
        CompoundTag tag = schematic.m_41783_();
        // The path is relative to the working directory; a tag missing either name yields null.
        if (tag == null || !tag.m_128441_("File") || !tag.m_128441_("Owner")) return null;
        Path base = Path.of("schematics", "uploaded").toAbsolutePath().normalize();
        Path file = base.resolve(tag.m_128461_("Owner")).resolve(tag.m_128461_("File")).normalize();
        // Owner or File values that normalize to a path outside the uploaded folder are refused,
        // as are missing or non-regular files.
        if (!file.startsWith(base) || !Files.isRegularFile(file)) return null;
        try (InputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            return NbtIo.m_128934_((DataInputStream) in, NbtAccounter.f_128917_);
        } catch (IOException e) {
            return null;
        }
    }

    private BuilderSchematics() {}
}
