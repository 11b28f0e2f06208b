/*
 * Wires the Create integration into mod loading. Content, networking and item registrations happen
 * at once, and some setup is queued for the common and client setup phases. Session ticks are
 * subscribed on the game event bus. An arm interaction point type is added so Create's mechanical
 * arm can target arcane pedestals. Client-only hooks go through DistExecutor, so a dedicated
 * server never runs them.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmInteractionPoint;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmInteractionPointType;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;

import java.util.List;

import me.evrimex.thaumacont.base.content.ArcanePedestalBlock;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;
import me.evrimex.thaumacont.omniverse.compat.create.airship.AirshipContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;

public final class CreateCompat {
    public static void register(IEventBus bus) {
        ArcaneAssembly.register(bus);
        // enqueueWork runs the setup on the main thread after the parallel setup phase, not on a
        // loading worker thread.
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(CreateWandControl::setup));
        DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> bus.addListener((FMLClientSetupEvent event) ->
                        event.enqueueWork(CreateDeviceRendering::setup)));
        AirshipContent.register(bus);
        ArcaneCreateContent.register(bus);
        ArcaneDisplaySources.register(bus);
        MinecraftForge.EVENT_BUS.addListener(MagicHand::tick);
        CreateArcaneNetwork.register();
        CreateFocusNetwork.register();
        MinecraftForge.EVENT_BUS.addListener(PowerFocusSessions::tick);
        MinecraftForge.EVENT_BUS.addListener(RelocationSessions::tick);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CreateFocusClient.register(bus));
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(ArcaneContraptions::setup));
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(ArcaneDisplaySources::setup));
        // Each name yields two items. For example, alchemical_mechanism is a plain item and
        // incomplete_alchemical_mechanism is its sequenced-assembly intermediate.
        for (String name : List.of("alchemical_mechanism", "infused_mechanism")) {
            ThaumicOmniverse.ITEMS.register(name, () -> new Item(new Item.Properties()));
            ThaumicOmniverse.ITEMS.register("incomplete_" + name, () -> new SequencedAssemblyItem(new Item.Properties()));
        }
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ArcaneAssemblyTooltips.register(bus));
        // Here the inner supplier is a method reference, so init itself is the Runnable that runs
        // on the client.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> CreateArcaneClient::init);

        // Arm interaction point types live in Create's own registry, so this needs a separate
        // deferred register under this mod's namespace. It only takes effect once attached to the
        // mod bus at the end of this method.
        DeferredRegister<ArmInteractionPointType> types = DeferredRegister.create(
                CreateRegistries.ARM_INTERACTION_POINT_TYPE, "thaumacont_omniverse");
        types.register("arcane_pedestal", () -> new ArmInteractionPointType() {
            @Override
            public boolean canCreatePoint(Level level, BlockPos pos, BlockState state) {
                // While the CREATE feature group is disabled, no points are created, so arms
                // cannot bind to pedestals even though the type stays registered.
                return RevivalFeatures.Group.CREATE.enabled() && state.m_60734_() instanceof ArcanePedestalBlock;
            }

            @Override
            public ArmInteractionPoint createPoint(Level level, BlockPos pos, BlockState state) {
                // The empty anonymous subclass inherits all of ArmInteractionPoint's behaviour
                // unchanged.
                return new ArmInteractionPoint(this, level, pos, state) {};
            }
        });
        types.register(bus);
    }

    private CreateCompat() {
    }
}
