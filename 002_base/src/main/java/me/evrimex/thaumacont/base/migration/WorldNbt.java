/*
 * Splits an NBT stream into the raw bytes of its root name, its root compound and whatever bytes
 * follow. write puts a replacement root between the same name and trailing bytes, so nothing else
 * in the file changes.
 */
package me.evrimex.thaumacont.base.migration;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.Tag;

record WorldNbt(byte[] rootName, CompoundTag value, byte[] trailing) {
	static WorldNbt read(DataInputStream in) throws IOException {
		// Only a compound root (type 10) is accepted. The length-prefixed name is kept as raw
		// bytes and never decoded.
		if (in.readUnsignedByte() != 10) throw new IOException("Expected a compound NBT root");
		byte[] name = new byte[in.readUnsignedShort()];
		in.readFully(name);
		CompoundTag value = (CompoundTag) CompoundTag.f_128326_.m_7300_(in, 0, NbtAccounter.f_128917_);
		// Any bytes after the root are kept so that write can copy them back unchanged.
		return new WorldNbt(name, value, in.readAllBytes());
	}
	void write(Tag updated, DataOutputStream out) throws IOException {
		out.writeByte(10);
		out.writeShort(rootName.length);
		out.write(rootName);
		updated.m_6434_(out);
		out.write(trailing);
	}
}
