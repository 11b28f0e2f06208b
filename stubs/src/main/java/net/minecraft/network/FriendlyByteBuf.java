// Stand-in for Minecraft's FriendlyByteBuf: game values written to and read from a netty buffer in the game's wire forms; called members only.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    /** The netty buffer underneath. */
    public ByteBuf unwrap() { return source; }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String text) { return m_130072_(text, 32767); }

    /** writeUtf(text, maxLength) */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        // Throws IllegalArgumentException where the game throws EncoderException, and leaves out
        // the game's second check that the UTF-8 bytes fit in three per allowed character.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** readUtf */
    public String m_130277_() { return m_130136_(32767); }

    /** readUtf(maxLength) */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        // Throws IllegalStateException where the game throws DecoderException; readByteArray
        // differs from the game in the same way.
        if (length > maxLength * 3 || length < 0) throw new IllegalStateException("The received encoded string buffer length is invalid: " + length);
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }

    /** readResourceLocation */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }

    /** writeComponent: the component as JSON text. */
    public FriendlyByteBuf m_130083_(net.minecraft.network.chat.Component component) { return m_130072_(net.minecraft.network.chat.Component.Serializer.m_130703_(component), 262144); }

    /** readComponent */
    public net.minecraft.network.chat.MutableComponent m_130238_() { return net.minecraft.network.chat.Component.Serializer.m_130701_(m_130136_(262144)); }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() { return new UUID(source.readLong(), source.readLong()); }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) { source.writeLong(pos.m_121878_()); return this; }

    /** readBlockPos */
    public BlockPos m_130135_() { return BlockPos.m_122022_(source.readLong()); }

    /** writeByteArray */
    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** readByteArray(maxLength) */
    public byte[] m_130101_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength) throw new IllegalStateException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return bytes;
    }

    /** writeNbt: a type byte of 0 stands for null. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            source.writeByte(0);
            return this;
        }
        try {
            NbtIo.m_128941_(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            // Wrapped in RuntimeException; the game wraps IOException in EncoderException, here
            // and in readNbt.
            throw new RuntimeException(e);
        }
        return this;
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        try {
            return NbtIo.m_128934_(new ByteBufInputStream(source), new NbtAccounter(2097152L));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** writeItem: present flag, item id, count and tag. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) {
            source.writeBoolean(false);
            return this;
        }
        source.writeBoolean(true);
        // Sends the item's resource location as text, where the game sends its numeric registry id
        // as a VarInt; the tag is always sent, where the game sends it only for damageable items
        // or items that ask for it.
        m_130085_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        source.writeByte(stack.m_41613_());
        return m_130079_(stack.m_41783_());
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!source.readBoolean()) return ItemStack.f_41583_;
        // Reads the text id written by writeItem, so item data in the game's own encoding does not
        // parse here.
        var item = ForgeRegistries.ITEMS.getValue(m_130281_());
        ItemStack stack = new ItemStack(item, source.readByte());
        stack.m_41751_(m_130260_());
        return stack;
    }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public byte readByte() { return source.readByte(); }
    public FriendlyByteBuf writeShort(int v) { source.writeShort(v); return this; }
    public short readShort() { return source.readShort(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf writeBytes(byte[] bytes) { source.writeBytes(bytes); return this; }
    public FriendlyByteBuf readBytes(byte[] bytes) { source.readBytes(bytes); return this; }
    public int readableBytes() { return source.readableBytes(); }
    public int readerIndex() { return source.readerIndex(); }
    public FriendlyByteBuf readerIndex(int index) { source.readerIndex(index); return this; }
    public boolean release() { return source.release(); }
    public boolean isReadable() { return source.isReadable(); }
}
