/*
 * The bytes an arcane package keeps its contents in: the stacks as NBT, gzip-compressed. A
 * package may hold another package, but not one that itself holds a package, and neither side
 * takes more than 65536 bytes; anything else encodes or decodes to nothing.
 */
package me.evrimex.thaumacont.gadomancy.item;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.ItemStack;

public final class PackageCodec {
    public static final int MAX_BYTES = 65536;

    public static Optional<byte[]> encode(List<ItemStack> items) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) {
            if (stack.m_41619_()) continue;
            if (stack.m_41720_() instanceof ArcanePackageItem && stack.m_41782_()) {
                // A package inside may hold items, but no package of its own.
                Optional<List<ItemStack>> inner = decode(stack.m_41783_().m_128463_("items"));
                if (inner.isEmpty() || inner.get().stream().anyMatch(s -> s.m_41720_() instanceof ArcanePackageItem)) return Optional.empty();
            }
            list.add(stack.m_41739_(new CompoundTag()));
        }
        if (list.isEmpty()) return Optional.empty();
        CompoundTag root = new CompoundTag();
        root.m_128365_("Items", list);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            NbtIo.m_128941_(root, out);
        } catch (IOException e) {
            return Optional.empty();
        }
        return bytes.size() > MAX_BYTES ? Optional.empty() : Optional.of(bytes.toByteArray());
    }

    public static Optional<List<ItemStack>> decode(byte[] data) {
        if (data == null || data.length == 0 || data.length > MAX_BYTES) return Optional.empty();
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(data)))) {
            ListTag list = NbtIo.m_128934_(in, new NbtAccounter(2097152L)).m_128437_("Items", 10);
            List<ItemStack> items = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
                if (!stack.m_41619_()) items.add(stack);
            }
            return items.isEmpty() ? Optional.empty() : Optional.of(items);
        } catch (IOException | RuntimeException e) {
            return Optional.empty();
        }
    }

    private PackageCodec() {
    }
}
