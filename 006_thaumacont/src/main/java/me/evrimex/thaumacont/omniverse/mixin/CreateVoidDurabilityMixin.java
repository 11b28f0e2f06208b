/*
 * Prevents durability loss on void tools when a fake player damages them while acting as a Create
 * deployer or a thaumacont_tinkerer tablet. The head injection on ItemStack's hurtAndBreak is
 * listed under both of the method's names and cancels the call before any damage is applied. The
 * whole feature is gated by the VOID_FAKE_PLAYER_DURABILITY setting.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.wands.WandActors;
import me.evrimex.thaumacont.base.content.VoidToolTier;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ItemStack.class, remap = false)
public abstract class CreateVoidDurabilityMixin {

    @Inject(method = {"hurtAndBreak", "m_41622_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private <T extends LivingEntity> void omniverse$voidTools(int amount, T entity, Consumer<T> broken,
                                                             CallbackInfo callback) {
        // Zero or negative damage, a non-fake entity and a disabled setting all exit at once,
        // before the costlier class and context checks.
        if (amount <= 0 || !(entity instanceof FakePlayer) || !RevivalFeatures.VOID_FAKE_PLAYER_DURABILITY.get()) {
            return;
        }
        // The deployer is recognised by its class-name string, so no Create class is referenced
        // here. The check also needs Create's feature group to be enabled.
        boolean deployer = RevivalFeatures.Group.CREATE.enabled()
                && entity.getClass().getName().equals("com.simibubi.create.content.kinetics.deployer.DeployerFakePlayer");
        // A tablet is recognised when WandActors resolves an origin whose kind prints as
        // thaumacont_tinkerer:tablet. An entity with no origin counts as no tablet.
        boolean tablet = WandActors.resolveContext(entity).origin()
                .map(origin -> origin.kind().toString().equals("thaumacont_tinkerer:tablet"))
                .orElse(false);
        if (!deployer && !tablet) {
            return;
        }
        Item item = ((ItemStack) (Object) this).m_41720_();
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        // Any TieredItem whose m_43314_ tier is VoidToolTier.INSTANCE qualifies, as do the three
        // named thaumacont_omniverse items. Because && binds tighter than ||, the id checks form a
        // single branch, and a null registry id fails only that branch.
        if (item instanceof TieredItem tool && tool.m_43314_() == VoidToolTier.INSTANCE
                || id != null
                && id.m_135827_().equals("thaumacont_omniverse")
                && (id.m_135815_().equals("void_sandpaper")
                || id.m_135815_().equals("void_knife")
                || id.m_135815_().equals("void_paxel"))) {
            callback.cancel();
        }
    }
}
