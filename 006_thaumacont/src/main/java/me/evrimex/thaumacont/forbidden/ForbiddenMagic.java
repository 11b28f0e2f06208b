/*
 * The addon's entry point: registers the content, the dark enchantments and their effects, the config and its sync,
 * the recipe condition, the revival settings and the sin-chance table; adds the integration
 * content (Blood Magic, Botania) and the optional data packs; joins the shard drops, the skull axe's heads, the cage mobs,
 * the heretic's attributes and trades and the forbidden wands' handlers, which DarkWands.setup and
 * IntegrationContent.setup finish in common setup.
 */
package me.evrimex.thaumacont.forbidden;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ForbiddenMagic.ID)
public class ForbiddenMagic {
    public static final String ID = "thaumacont_forbidden";

    public ForbiddenMagic(FMLJavaModLoadingContext context) {
        IEventBus bus = context.getModEventBus();
        ForbiddenConfig.register();
        RevivalFeatures.register();
        SinChances.register();
        IntegrationContent.register();
        Content.ITEMS.register(bus);
        Content.EFFECTS.register(bus);
        Content.BLOCKS.register(bus);
        Content.ENTITIES.register(bus);
        Content.MOBS.register(bus);
        Content.POIS.register(bus);
        Content.PROFESSIONS.register(bus);
        Content.TABS.register(bus);
        DarkEnchantments.REGISTER.register(bus);
        DarkEnchantmentEffects.register(bus);
        CraftingHelper.register(new RecipeConfigCondition.Serializer());
        ConfigSync.register();
        ShardDrops.register();
        SkullAxeHeads.register();
        bus.addListener(IntegrationPacks::add);
        bus.addListener((EntityAttributeCreationEvent event) -> event.put(Content.HERETIC.get(), net.minecraft.world.entity.Mob.m_21552_().m_22265_()));
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            DarkWands.setup();
            IntegrationContent.setup();
        }));
        MinecraftForge.EVENT_BUS.register(new DarkWands());
        MinecraftForge.EVENT_BUS.addListener(CageMobs::reload);
        MinecraftForge.EVENT_BUS.addListener(Heretic::trades);
    }
}
