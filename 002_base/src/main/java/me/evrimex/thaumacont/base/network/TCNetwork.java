/*
 * Defines the mod's single Forge network channel and registers every message type on it, tying
 * each class to a numeric id, a direction, an encoder, a decoder and a handler. setup has to run
 * during common setup before any message is sent, because a class with no registered id cannot be
 * encoded. Client-bound handlers go through DistExecutor into client-only receivers and usually
 * pass the connection along. Server-bound handlers give the decoded message, or a named server
 * routine, the player who sent it. The send overloads at the end let the server push ten of the
 * client-bound types to a single player.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.client.ClientAddonDefinitions;
import me.evrimex.thaumacont.base.client.ClientBookSession;
import me.evrimex.thaumacont.base.client.ClientBrowserRecipes;
import me.evrimex.thaumacont.base.client.ClientFocusEffects;
import me.evrimex.thaumacont.base.client.ClientItemAspects;
import me.evrimex.thaumacont.base.client.ClientKnowledge;
import me.evrimex.thaumacont.base.client.ClientLens;
import me.evrimex.thaumacont.base.client.ClientPackData;
import me.evrimex.thaumacont.base.client.ClientResearchFeedback;
import me.evrimex.thaumacont.base.client.ClientRunicShield;
import me.evrimex.thaumacont.base.client.ClientScanEffects;
import me.evrimex.thaumacont.base.client.ClientScanFeedback;
import me.evrimex.thaumacont.base.client.ElementalPickScan;
import me.evrimex.thaumacont.base.client.InfusionIntakeEffects;
import me.evrimex.thaumacont.base.client.InfusionRiskOverlay;
import me.evrimex.thaumacont.base.client.InventoryAspectOverlay;
import me.evrimex.thaumacont.base.client.InventoryScanHover;
import me.evrimex.thaumacont.base.client.LegacyAddonEffects;
import me.evrimex.thaumacont.base.client.RunicHitEffects;
import me.evrimex.thaumacont.base.content.HoverFlight;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class TCNetwork {
    /**
     * Protocol version string that both ends advertise. Both acceptance tests below are
     * PROTOCOL::equals, so a client and a server only connect on this channel when their strings
     * are identical. Any change to the id table, to a message layout or to a direction therefore
     * needs a new value here.
     */
    private static final String PROTOCOL = "51";

    /**
     * Builds the channel thaumacontinuum:main. The second argument supplies the version this side
     * reports. The third is the test the client applies to the server's version, and the fourth is
     * the test the server applies to the client's version. Feeding all three from one constant
     * keeps them consistent. The channel is created in a static initializer, so it exists the
     * first time the class is touched, which is before setup registers anything on it.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.parse("thaumacontinuum:main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * The class exposes only static members, and this private constructor keeps it from being
     * instantiated outside itself.
     */
    private TCNetwork() {}

    /**
     * Handler for FMLCommonSetupEvent. The registrations are wrapped in enqueueWork so that they
     * run on the main thread after the parallel setup phase, rather than on a setup worker thread.
     */
    public static void setup(FMLCommonSetupEvent event) {
        // Ids run from 0 to 42 in order, with no gaps and no repeats. The id, not the class, is
        // what crosses the wire, so this index-to-class table must be identical on client and
        // server. Moving an entry, inserting one mid-list or reusing a number changes how the
        // other side reads incoming bytes, even if PROTOCOL still matches.
        event.enqueueWork(() -> {
            // Client-bound entries call DistExecutor.unsafeRunWhenOn with a supplier of a
            // supplier. The inner lambda is only obtained and run on a physical client, so the
            // client classes it names are never loaded on a dedicated server. consumerMainThread
            // runs each handler on the game thread and marks the packet handled. This entry is the
            // only one that passes packet.frame() instead of the whole message, alongside the
            // connection.
            CHANNEL.messageBuilder(KnowledgePacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(KnowledgePacket::encode).decoder(KnowledgePacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientKnowledge.receive(packet.frame(),
                                    context.get().getNetworkManager())))
                    .add();
            // ClientScanFeedback receives both this id and id 4 through receiveClue, so a change
            // to that class affects two message types.
            CHANNEL.messageBuilder(ScanFeedbackPacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(ScanFeedbackPacket::encode).decoder(ScanFeedbackPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientScanFeedback.receive(packet,
                                    context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(LensPacket.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(LensPacket::encode).decoder(LensPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientLens.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(ScanEffectPacket.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(ScanEffectPacket::encode).decoder(ScanEffectPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientScanEffects.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(CluePacket.class, 4, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(CluePacket::encode).decoder(CluePacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientScanFeedback.receiveClue(packet, context.get().getNetworkManager())))
                    .add();
            // ClientResearchFeedback handles this id and also id 10 through receiveWarp.
            CHANNEL.messageBuilder(ResearchCompletionPacket.class, 5, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(ResearchCompletionPacket::encode).decoder(ResearchCompletionPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientResearchFeedback.receive(packet,
                                    context.get().getNetworkManager())))
                    .add();
            // First server-bound entry. Server-bound handlers run on the server's main thread and
            // are given context.get().getSender(), the ServerPlayer whose connection delivered the
            // packet. The message's own handle method decides what to do for that player. No
            // DistExecutor wrapper is used because these lambdas name no client-only class.
            CHANNEL.messageBuilder(ResearchTableActionPacket.class, 6, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(ResearchTableActionPacket::encode).decoder(ResearchTableActionPacket::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(BookActionPacket.class, 7, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(BookActionPacket::encode).decoder(BookActionPacket::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(BookOpenPacket.class, 8, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(BookOpenPacket::encode).decoder(BookOpenPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientBookSession.open(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(BookResultPacket.class, 9, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(BookResultPacket::encode).decoder(BookResultPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientBookSession.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(WarpGainPacket.class, 10, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(WarpGainPacket::encode).decoder(WarpGainPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientResearchFeedback.receiveWarp(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(FocusChangePacket.class, 11, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(FocusChangePacket::encode).decoder(FocusChangePacket::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(FocusEffectPacket.class, 12, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(FocusEffectPacket::encode).decoder(FocusEffectPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientFocusEffects.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(WandAreaPacket.class, 13, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(WandAreaPacket::encode).decoder(WandAreaPacket::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            // Ids 14 and 15 both carry names tied to the runic shield, but they go to different
            // client classes: ClientRunicShield for this one and RunicHitEffects for the next.
            CHANNEL.messageBuilder(RunicChargePacket.class, 14, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(RunicChargePacket::encode).decoder(RunicChargePacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientRunicShield.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(RunicHitPacket.class, 15, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(RunicHitPacket::encode).decoder(RunicHitPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> RunicHitEffects.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(EssentiaSourcePacket.class, 16, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(EssentiaSourcePacket::encode).decoder(EssentiaSourcePacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> InfusionIntakeEffects.receive(packet, context.get().getNetworkManager())))
                    .add();
            // Unlike the other server-bound entries, this handler never reads the decoded packet.
            // It calls HoverFlight.request with only the sender, so whatever HoverTogglePacket
            // encodes has no effect on the outcome here.
            CHANNEL.messageBuilder(HoverTogglePacket.class, 17, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(HoverTogglePacket::encode).decoder(HoverTogglePacket::decode)
                    .consumerMainThread((packet, context) -> HoverFlight.request(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(GolemBellResetPacket.class, 18, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(GolemBellResetPacket::encode).decoder(GolemBellResetPacket::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            // InventoryAspectsReply is registered client-bound right after this entry, with its
            // own id 20. It has no typed send overload in this class.
            CHANNEL.messageBuilder(InventoryAspectsRequest.class, 19, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(InventoryAspectsRequest::encode).decoder(InventoryAspectsRequest::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(InventoryAspectsReply.class, 20, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(InventoryAspectsReply::encode).decoder(InventoryAspectsReply::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> InventoryAspectOverlay.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(ElementalProspectingPacket.class, 21, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(ElementalProspectingPacket::encode).decoder(ElementalProspectingPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ElementalPickScan.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(AddonDefinitionsPacket.class, 22, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(AddonDefinitionsPacket::encode).decoder(AddonDefinitionsPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientAddonDefinitions.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(InventoryScanPacket.class, 23, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(InventoryScanPacket::encode).decoder(InventoryScanPacket::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            // Ids 24 and 25, like 26 and 27, put a server-bound request next to a client-bound
            // type of the same name. Only the registration is shown here; each side's handler
            // decides what, if anything, links them.
            CHANNEL.messageBuilder(BrowserRecipesRequest.class, 24, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(BrowserRecipesRequest::encode).decoder(BrowserRecipesRequest::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(BrowserRecipesPacket.class, 25, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(BrowserRecipesPacket::encode).decoder(BrowserRecipesPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientBrowserRecipes.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(InfusionRiskRequest.class, 26, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(InfusionRiskRequest::encode).decoder(InfusionRiskRequest::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(InfusionRiskReply.class, 27, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(InfusionRiskReply::encode).decoder(InfusionRiskReply::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> InfusionRiskOverlay.receive(packet, context.get().getNetworkManager())))
                    .add();
            // Server-bound like the others. Its handler receives only the sender through handle,
            // and the decoded fields are whatever BookRecipeRequest.decode reads.
            CHANNEL.messageBuilder(BookRecipeRequest.class, 28, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(BookRecipeRequest::encode).decoder(BookRecipeRequest::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(InventoryScanStatus.class, 29, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(InventoryScanStatus::encode).decoder(InventoryScanStatus::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> InventoryScanHover.status(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(JarLabelSelectPacket.class, 30, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(JarLabelSelectPacket::encode).decoder(JarLabelSelectPacket::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(InfusionPlacePacket.class, 31, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(InfusionPlacePacket::encode).decoder(InfusionPlacePacket::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            CHANNEL.messageBuilder(LegacyEffectPacket.class, 32, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(LegacyEffectPacket::encode).decoder(LegacyEffectPacket::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> LegacyAddonEffects.receive(packet, context.get().getNetworkManager())))
                    .add();
            // AspectDataFrame goes to ClientItemAspects on the client. The next id, 34, is a
            // server-bound AspectDataRequest handled through the sender.
            CHANNEL.messageBuilder(AspectDataFrame.class, 33, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(AspectDataFrame::encode).decoder(AspectDataFrame::decode)
                    .consumerMainThread((packet, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientItemAspects.receive(packet, context.get().getNetworkManager())))
                    .add();
            CHANNEL.messageBuilder(AspectDataRequest.class, 34, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(AspectDataRequest::encode).decoder(AspectDataRequest::decode)
                    .consumerMainThread((packet, context) -> packet.handle(context.get().getSender()))
                    .add();
            // The three aspect-editor entries use fully qualified names instead of imports, which
            // has no effect on behavior. Their client handlers receive only the message and not
            // the connection, unlike the other client-bound entries. The open call still goes
            // through DistExecutor, so AspectEditorScreen is only loaded on a client.
            CHANNEL.messageBuilder(AspectEditorOpen.class, 35, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(AspectEditorOpen::encode).decoder(AspectEditorOpen::decode)
                    .consumerMainThread((p, c) -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                            net.minecraftforge.api.distmarker.Dist.CLIENT,
                            () -> () -> me.evrimex.thaumacont.base.client.AspectEditorScreen.open(p))).add();
            // This save message is routed to AspectEditorServer.save, which receives the sender
            // first and the decoded message second. The handling lives in that routine rather than
            // in a handle method on the message.
            CHANNEL.messageBuilder(AspectEditorSave.class, 36, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(AspectEditorSave::encode).decoder(AspectEditorSave::decode)
                    .consumerMainThread((p, c) -> me.evrimex.thaumacont.base.aspect.editor.AspectEditorServer
                            .save(c.get().getSender(), p)).add();
            CHANNEL.messageBuilder(AspectEditorResult.class, 37, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(AspectEditorResult::encode).decoder(AspectEditorResult::decode)
                    .consumerMainThread((p, c) -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                            net.minecraftforge.api.distmarker.Dist.CLIENT,
                            () -> () -> me.evrimex.thaumacont.base.client.AspectEditorScreen.result(p))).add();
            // Server-bound FocusListRequest at id 38 and client-bound FocusListReply at id 39 are
            // registered back to back. The reply goes to FocusRadialScreen.receive together with
            // the connection.
            CHANNEL.messageBuilder(FocusListRequest.class, 38, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(FocusListRequest::encode).decoder(FocusListRequest::decode)
                    .consumerMainThread((p, c) -> p.handle(c.get().getSender())).add();
            CHANNEL.messageBuilder(FocusListReply.class, 39, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(FocusListReply::encode).decoder(FocusListReply::decode)
                    .consumerMainThread((p, c) -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                            net.minecraftforge.api.distmarker.Dist.CLIENT,
                            () -> () -> me.evrimex.thaumacont.base.client.FocusRadialScreen.receive(p,
                                    c.get().getNetworkManager()))).add();
            // FocalBatchPacket follows the usual server-bound pattern: the message's handle method
            // receives the sending player.
            CHANNEL.messageBuilder(FocalBatchPacket.class, 40, NetworkDirection.PLAY_TO_SERVER)
                    .encoder(FocalBatchPacket::encode).decoder(FocalBatchPacket::decode)
                    .consumerMainThread((p, c) -> p.handle(c.get().getSender())).add();
            // This entry combines the imported DistExecutor with a fully qualified Dist. It
            // behaves the same as the other client-bound entries and hands ClientPackData both the
            // message and the connection.
            CHANNEL.messageBuilder(PackDataPacket.class, 41, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(PackDataPacket::encode).decoder(PackDataPacket::decode)
                    .consumerMainThread((p, c) -> DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT,
                            () -> () -> ClientPackData.receive(p, c.get().getNetworkManager()))).add();
            // FirstGameplayInput carries no payload. The encoder writes nothing, and the decoder
            // ignores the buffer and returns a new instance, so the arrival of the message is
            // itself the signal. The handler passes only the sender to
            // WarpLoginProtection.firstInput. Because this is the highest id, new types can be
            // appended as 43 onward without shifting existing ids.
            CHANNEL.messageBuilder(FirstGameplayInput.class, 42, NetworkDirection.PLAY_TO_SERVER)
                    .encoder((p, b) -> {}).decoder(b -> new FirstGameplayInput())
                    .consumerMainThread((p, c) -> me.evrimex.thaumacont.base.content.WarpLoginProtection
                            .firstInput(c.get().getSender())).add();
        });
    }

    /**
     * Typed send helpers for ten client-bound types. Each one targets exactly one player through
     * PacketDistributor.PLAYER, whose supplier returns the given player. The message is encoded
     * with the encoder registered in setup, so these calls depend on setup having run. No overload
     * accepts a server-bound type, so passing one fails at compile time. Client-bound types
     * without an overload here, such as InventoryAspectsReply, PackDataPacket or AspectEditorOpen,
     * cannot go through these helpers.
     */
    public static void send(ServerPlayer player, KnowledgePacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void send(ServerPlayer player, ScanFeedbackPacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void send(ServerPlayer player, LensPacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void send(ServerPlayer player, ScanEffectPacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * CluePacket travels on id 4 and is delivered to ClientScanFeedback.receiveClue rather than to
     * the receive method used by ScanFeedbackPacket.
     */
    public static void send(ServerPlayer player, CluePacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void send(ServerPlayer player, ResearchCompletionPacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void send(ServerPlayer player, BookOpenPacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void send(ServerPlayer player, BookResultPacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * WarpGainPacket travels on id 10 and reaches ClientResearchFeedback.receiveWarp on the
     * client.
     */
    public static void send(ServerPlayer player, WarpGainPacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * FocusEffectPacket travels on id 12. It is the last client-bound type with a helper here and
     * reaches ClientFocusEffects.receive along with the connection.
     */
    public static void send(ServerPlayer player, FocusEffectPacket message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

}
