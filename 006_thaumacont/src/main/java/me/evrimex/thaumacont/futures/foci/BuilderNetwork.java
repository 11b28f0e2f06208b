/*
 * The builder focus's messages on the expansion channel. Link asks the server to bind or clear the
 * focus's ender link; Query asks how many of some materials the link can supply and is answered
 * with Stock; Missing tells the caster what a placement run lacked. Material is the item and tag of
 * a stack without its count, so counts of equal stacks can be summed in maps.
 */
package me.evrimex.thaumacont.futures.foci;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.futures.expansion.ExpansionNetwork;
import me.evrimex.thaumacont.futures.foci.client.BuilderClient;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;

public final class BuilderNetwork {
    /**
     * The tag is nullable. Untagged stacks carry null rather than an empty tag.
     */
    public record Material(Item item, CompoundTag tag) {
        public static Material of(ItemStack stack) {
            // The stack's count is dropped, and a stack with no tag yields a null tag.
            return new Material(stack.m_41720_(), stack.m_41783_() == null ? null : stack.m_41783_().m_6426_());
        }

        public ItemStack stack() {
            ItemStack stack = new ItemStack(item);
            // The rebuilt stack has the default count of one, and a tag is set only when one was
            // kept.
            if (tag != null) stack.m_41751_(tag.m_6426_());
            return stack;
        }

        @Override
        public boolean equals(Object o) {
            // Items are compared by identity and tags with the null-safe Objects.equals. For
            // example, 16 oak planks and 3 oak planks give equal Materials, so their counts land
            // on one map key.
            return o instanceof Material m && m.item == item && Objects.equals(m.tag, tag);
        }

        @Override
        public int hashCode() {
            // The hash uses the same two fields as equals, so equal Materials share a map bucket.
            return Objects.hash(item, tag);
        }
    }

    public record Link(InteractionHand hand, boolean clear) {}

    /**
     * The request number is carried back unchanged in Stock.
     */
    public record Query(InteractionHand hand, int request, List<ItemStack> items) {}

    /**
     * items and counts are parallel lists: counts at index i belongs to items at index i.
     */
    public record Stock(int request, List<ItemStack> items, List<Integer> counts) {}

    public record Missing(List<ItemStack> items, List<Integer> counts) {}

    public static void register() {
        var channel = ExpansionNetwork.CHANNEL;
        // Each message's index must differ from every other message on ExpansionNetwork.CHANNEL.
        // Each encoder must write fields in exactly the order its decoder reads them.
        channel.messageBuilder(Link.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> { b.m_130068_(m.hand()); b.writeBoolean(m.clear()); })
                .decoder(b -> new Link(b.m_130066_(InteractionHand.class), b.readBoolean()))
                .consumerMainThread((m, context) -> {
                    ServerPlayer player = context.get().getSender();
                    // A packet with no sending player is dropped but still marked handled.
                    if (player != null) BuilderLink.bind(player, m.hand(), m.clear());
                    context.get().setPacketHandled(true);
                })
                .add();
        channel.messageBuilder(Query.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> { b.m_130068_(m.hand()); b.writeInt(m.request()); items(b, m.items()); })
                .decoder(b -> new Query(b.m_130066_(InteractionHand.class), b.readInt(), items(b)))
                .consumerMainThread((m, context) -> {
                    ServerPlayer player = context.get().getSender();
                    if (player != null) answer(player, m);
                    context.get().setPacketHandled(true);
                })
                .add();
        channel.messageBuilder(Stock.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((m, b) -> { b.writeInt(m.request()); items(b, m.items()); counts(b, m.counts()); })
                .decoder(b -> new Stock(b.readInt(), items(b), counts(b)))
                .consumerMainThread((m, context) -> {
                    // DistExecutor runs the handler only on the client distribution, so
                    // BuilderClient is never loaded on a dedicated server.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BuilderClient.stock(m));
                    context.get().setPacketHandled(true);
                })
                .add();
        channel.messageBuilder(Missing.class, 4, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((m, b) -> { items(b, m.items()); counts(b, m.counts()); })
                .decoder(b -> new Missing(items(b), counts(b)))
                .consumerMainThread((m, context) -> {
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BuilderClient.missing(m));
                    context.get().setPacketHandled(true);
                })
                .add();
    }

    /** Counts what the wand's link could give of each queried item, without taking anything. */
    static void answer(ServerPlayer player, Query query) {
        // The link comes from the focus attached to the item in the queried hand. When it gives no
        // source, the player is told it is unavailable and no Stock is sent.
        var source = BuilderLink.remote(player, WandFocusItem.attached(player.m_21120_(query.hand())));
        if (source == null) {
            BuilderLink.unavailable(player);
            return;
        }
        List<Integer> counts = new ArrayList<>();
        // Asking for Integer.MAX_VALUE makes each count the link's whole available supply of that
        // item. Counts follow the order of the query's items.
        for (ItemStack item : query.items()) counts.add(source.extract(item, Integer.MAX_VALUE, true));
        // The reply repeats the query's request number and items, so the client gets the counts
        // next to the stacks they refer to.
        send(player, new Stock(query.request(), query.items(), counts));
    }

    static void send(ServerPlayer player, Object message) {
        // The message goes only to that one player's connection.
        ExpansionNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    private static void items(FriendlyByteBuf buffer, List<ItemStack> items) {
        // The list is written as a var-int size followed by each stack, the layout read back
        // below.
        buffer.m_130130_(items.size());
        items.forEach(buffer::m_130055_);
    }

    private static List<ItemStack> items(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        // The starting capacity is capped by the bytes left, so a large size prefix does not
        // allocate a big list up front. The loop still reads size stacks.
        List<ItemStack> items = new ArrayList<>(Math.min(size, buffer.readableBytes()));
        for (int i = 0; i < size; i++) items.add(buffer.m_130267_());
        return items;
    }

    private static void counts(FriendlyByteBuf buffer, List<Integer> counts) {
        buffer.m_130130_(counts.size());
        // Each count is written as a var-int, after the var-int size.
        counts.forEach(buffer::m_130130_);
    }

    private static List<Integer> counts(FriendlyByteBuf buffer) {
        // The size is read first, then that many var-int counts, mirroring the writer above.
        int size = buffer.m_130242_();
        List<Integer> counts = new ArrayList<>(size);
        for (int i = 0; i < size; i++) counts.add(buffer.m_130242_());
        return counts;
    }

    private BuilderNetwork() {}
}
