/*
 * The wand focus channel of the Create integration. The client sends what the player does with a
 * kinetic or relocation focus in one hand (start 0, stop on release 1, relocate 2, change speed 3
 * by the value, ask for the program 5, stop while still held 7); the server answers a program
 * request with the focus's recorded program, which opens the program screen.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class CreateFocusNetwork
{
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("thaumacont_omniverse", "create_focus"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /** What the player did with the focus in a hand. */
    public record Action(InteractionHand hand, int action, int value)
    {
        void encode(FriendlyByteBuf buffer) { buffer.m_130068_(hand); buffer.m_130130_(action); buffer.m_130130_(value); }

        static Action decode(FriendlyByteBuf buffer) { return new Action(buffer.m_130066_(InteractionHand.class), buffer.m_130242_(), buffer.m_130242_()); }
    }

    /** The recorded program of the focus in a hand. */
    public record Program(InteractionHand hand, ListTag program)
    {
        void encode(FriendlyByteBuf buffer)
        {
            buffer.m_130068_(hand);
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("Program", program);
            buffer.m_130079_(tag);
        }

        static Program decode(FriendlyByteBuf buffer) { return new Program(buffer.m_130066_(InteractionHand.class), buffer.m_130260_().m_128437_("Program", 10)); }
    }

    private CreateFocusNetwork() {}

    public static void register()
    {
        CHANNEL.messageBuilder(Action.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder(Action::encode).decoder(Action::decode)
                .consumerMainThread((message, context) -> handle(message, context.get())).add();
        CHANNEL.messageBuilder(Program.class, 1, NetworkDirection.PLAY_TO_CLIENT).encoder(Program::encode).decoder(Program::decode)
                .consumerMainThread((message, context) -> CreateFocusClient.program(message)).add();
    }

    public static void send(InteractionHand hand, int action, int value)
    {
        CHANNEL.sendToServer(new Action(hand, action, value));
    }

    static void handle(Action message, NetworkEvent.Context context)
    {
        ServerPlayer player = context.getSender();
        if (player == null || !ArcaneContraptions.enabled()) return;
        ItemStack focus = WandFocusItem.attached(player.m_21120_(message.hand()));
        switch (message.action())
        {
            case 0 -> PowerFocusSessions.start(player, message.hand());
            case 1, 7 -> PowerFocusSessions.stop(player);
            case 2 -> RelocationSessions.toggle(player, message.hand());
            case 3 -> { if (focus.m_41720_() instanceof KineticFocusItem) { focus.m_41784_().m_128405_("Rpm", Math.max(1, Math.min(256, KineticFocusItem.rpm(focus) + message.value() * 8))); WandFocusItem.attach(player.m_21120_(message.hand()), focus); } }
            case 5 -> CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Program(message.hand(), focus.m_41784_().m_128437_("Program", 10)));
            default -> {}
        }
    }
}
