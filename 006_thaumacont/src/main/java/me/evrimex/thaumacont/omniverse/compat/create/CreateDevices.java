/*
 * Declares the extension keys that attach Create-side bridge components to the crucible, arcane
 * pedestal, workbench charger and item mirror block entities. setup installs those components and
 * two hooks. Mirror output is routed through MirrorBridge, and finished infusions are reported to
 * the pedestal bridge at the infusion centre. bridge is the reverse lookup, from a block entity to
 * its attached component viewed as a Create SmartBlockEntity.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Optional;
import java.util.OptionalInt;

import me.evrimex.thaumacont.base.api.crafting.InfusionLifecycle;
import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.api.transport.MirrorOutputRoutes;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;
import me.evrimex.thaumacont.base.content.CrucibleBlockEntity;
import me.evrimex.thaumacont.base.content.ItemMirrorBlockEntity;
import me.evrimex.thaumacont.base.content.WorkbenchChargerBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class CreateDevices {
    /**
     * Each key pairs an id string with the component class, and that class is the type
     * DeviceExtensions.component returns for the key.
     */
    public static final DeviceExtensions.Key<CrucibleBridge> CRUCIBLE =
            new DeviceExtensions.Key<>("thaumacont_omniverse:crucible", CrucibleBridge.class);
    public static final DeviceExtensions.Key<PedestalBridge> PEDESTAL =
            new DeviceExtensions.Key<>("thaumacont_omniverse:pedestal", PedestalBridge.class);
    public static final DeviceExtensions.Key<ChargerBridge> CHARGER =
            new DeviceExtensions.Key<>("thaumacont_omniverse:charger", ChargerBridge.class);
    public static final DeviceExtensions.Key<MirrorBridge> MIRROR =
            new DeviceExtensions.Key<>("thaumacont_omniverse:mirror", MirrorBridge.class);

    public static void setup() {
        // Each call binds one key to one block entity class and to the bridge constructor that
        // builds its component.
        DeviceExtensions.register(CRUCIBLE, 0, CrucibleBlockEntity.class, 1, "OmniverseBelt", CrucibleBridge::new);
        DeviceExtensions.register(PEDESTAL, 0, ArcanePedestalBlockEntity.class, 1, "OmniverseCreate", PedestalBridge::new);
        DeviceExtensions.register(CHARGER, 0, WorkbenchChargerBlockEntity.class, 1, "", ChargerBridge::new);
        DeviceExtensions.register(MIRROR, 0, ItemMirrorBlockEntity.class, 1, "", MirrorBridge::new);
        MirrorOutputRoutes.register("thaumacont_omniverse:create", 0,
                (mirror, offered) -> {
                    // MirrorBridge.output returns a nullable Integer. Null becomes an empty
                    // OptionalInt, while any count, including 0, is reported as present.
                    Integer count = MirrorBridge.output(mirror, offered);
                    return count == null ? OptionalInt.empty() : OptionalInt.of(count);
                });
        InfusionLifecycle.observeCompleted("thaumacont_omniverse:create", 0,
                context -> DeviceExtensions.component(context.center(), PEDESTAL)
                        .ifPresent(PedestalBridge::infusionFinished));
    }

    /**
     * The entity's class picks the key, and the component found is cast to SmartBlockEntity. An
     * unlisted entity type, or a listed one without its component, gives an empty Optional.
     */
    public static Optional<SmartBlockEntity> bridge(BlockEntity entity) {
        if (entity instanceof CrucibleBlockEntity) {
            return DeviceExtensions.component(entity, CRUCIBLE).map(component -> (SmartBlockEntity) component);
        }
        if (entity instanceof ArcanePedestalBlockEntity) {
            return DeviceExtensions.component(entity, PEDESTAL).map(component -> (SmartBlockEntity) component);
        }
        if (entity instanceof WorkbenchChargerBlockEntity) {
            return DeviceExtensions.component(entity, CHARGER).map(component -> (SmartBlockEntity) component);
        }
        if (entity instanceof ItemMirrorBlockEntity) {
            return DeviceExtensions.component(entity, MIRROR).map(component -> (SmartBlockEntity) component);
        }
        return Optional.empty();
    }

    private CreateDevices() { }
}
