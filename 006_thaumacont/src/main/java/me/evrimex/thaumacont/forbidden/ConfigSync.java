/*
 * Sends the server's settings to each player who logs in, so the client's creative tab, item
 * looks and research labels follow the server. The client keeps the received values until it
 * logs out (clear); ForbiddenConfig.value reads them first.
 */
package me.evrimex.thaumacont.forbidden;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ConfigSync {
    /**
     * Client and server accept only version "1" of this channel.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("thaumacont_forbidden", "config"),
            () -> "1", "1"::equals, "1"::equals);
    /**
     * Only these settings are sent; every other setting is read from the client's own config. Each
     * is a boolean except GLUTTONY, an int, and values relies on that.
     */
    private static final List<ForgeConfigSpec.ConfigValue<?>> SYNCED = List.of(ForbiddenConfig.NO_LUST, ForbiddenConfig.WRATH_CAGE,
            ForbiddenConfig.GLUTTONY, ForbiddenConfig.ENCHANTING, ForbiddenConfig.CROSS_MOD, ForbiddenConfig.CROSS_WAND, ForbiddenConfig.BOTANIA,
            ForbiddenConfig.BLOOD_MAGIC, ForbiddenConfig.TAG_RESEARCH, ForbiddenConfig.SPORK);
    /** The server's values on this client, by setting path. */
    private static final Map<String, Object> RECEIVED = new ConcurrentHashMap<>();

    public record Values(CompoundTag values) {}

    private ConfigSync() {
    }

    public static void register() {
        CHANNEL.messageBuilder(Values.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> buffer.m_130079_(message.values()))
                .decoder(buffer -> new Values(buffer.m_130260_()))
                .consumerMainThread((message, context) -> {
                    // Booleans are written as byte tags (type 1), so a byte key is read back as a
                    // Boolean and any other key as an int. The keys are the dotted setting paths.
                    for (String key : message.values().m_128431_())
                        RECEIVED.put(key, message.values().m_128425_(key, 1) ? (Object) message.values().m_128471_(key) : message.values().m_128451_(key));
                    context.get().setPacketHandled(true);
                }).add();
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            // Each player gets the full set once, at login, sent only to their own connection.
            if (event.getEntity() instanceof ServerPlayer player) CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Values(values()));
        });
    }

    private static CompoundTag values() {
        CompoundTag tag = new CompoundTag();
        for (ForgeConfigSpec.ConfigValue<?> setting : SYNCED) {
            // This runs on the server, where get returns null, so the value is the server's loaded
            // config or its default.
            Object value = ForbiddenConfig.value(setting);
            // A path such as ["gluttony"] becomes the key "gluttony", and nested paths are joined
            // with dots. Any value that is not a Boolean is cast to Integer.
            if (value instanceof Boolean flag) tag.m_128379_(String.join(".", setting.getPath()), flag);
            else tag.m_128405_(String.join(".", setting.getPath()), (Integer) value);
        }
        return tag;
    }

    /** The server's value of the setting, on the client side only. */
    static Object get(List<String> path) {
        // Returns null when nothing has arrived yet or the caller is on the server side.
        // ForbiddenConfig.value then falls back to the local config, so an integrated server's
        // thread never reads the client's copy.
        return RECEIVED.isEmpty() || !EffectiveSide.get().isClient() ? null : RECEIVED.get(String.join(".", path));
    }

    public static void clear() {
        // After clearing, get returns null again until the next login sends the values.
        RECEIVED.clear();
    }
}
