/*
 * Registers the assistant and valet golem cores, two extra golem entity types with their eggs, a
 * command menu and a sound, and handles how players deal with golems. register must receive the
 * mod event bus. It registers every deferred register, the spawn config and the mod-bus listeners,
 * and it queues setup, where the two custom tasks are handed to GolemApi so that golems with our
 * cores get their goals. The Forge-bus handlers then install cores, open the command menu, write
 * chat into each valet's addon data under DATA, and dismantle golems back into items. Which
 * features appear depends on which sibling mods are loaded.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;

import me.evrimex.thaumacont.base.api.golems.GolemApi;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.GolemBellItem;
import me.evrimex.thaumacont.base.content.GolemComponentItem;
import me.evrimex.thaumacont.base.content.GolemCoreType;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.GolemMenu;
import me.evrimex.thaumacont.base.content.GolemOpenDoorGoal;
import me.evrimex.thaumacont.base.content.GolemReturnHomeGoal;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid="thaumacont_concilium")
public final class ConciliumGolems { private ConciliumGolems(){}
    /**
     * ASSISTANT and VALET are task ids compared with configuration().customTask(). DATA keys the
     * addon-data compound that holds a valet's "Command" and "Pending" values, and dismantle
     * strips it from the item it drops.
     */
    public static final ResourceLocation ASSISTANT=id("assistant"),VALET=id("valet"),DATA=id("golem_commands");
    public static final DeferredRegister<Item> ITEMS=DeferredRegister.create(ForgeRegistries.ITEMS,"thaumacont_concilium");
    public static final DeferredRegister<EntityType<?>> ENTITIES=DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,"thaumacont_concilium");
    public static final DeferredRegister<MenuType<?>> MENUS=DeferredRegister.create(ForgeRegistries.MENU_TYPES,"thaumacont_concilium");
    public static final DeferredRegister<SoundEvent> SOUNDS=DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,"thaumacont_concilium");
    public static final RegistryObject<SoundEvent> GNAW=SOUNDS.register("gnaw",()->SoundEvent.m_262824_(id("gnaw")));
    /**
     * Each core carries the task id that interact installs and checks against available.
     */
    public static final RegistryObject<Core> ASSISTANCE_CORE=ITEMS.register("assistance_core",()->new Core(ASSISTANT)),VALET_CORE=ITEMS.register("valet_core",()->new Core(VALET));
    public static final RegistryObject<EntityType<GolemBydlo>> BYDLO=ENTITIES.register("golem_bydlo",()->EntityType.Builder.m_20704_(GolemBydlo::new,MobCategory.CREATURE).m_20699_(2f,3.5f).m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:golem_bydlo"));
    /**
     * Uses the MONSTER category, which matches the category the biome modifier adds its spawner
     * to.
     */
    public static final RegistryObject<EntityType<VengefulGolem>> VENGEFUL=ENTITIES.register("vengeful_golem",()->EntityType.Builder.m_20704_(VengefulGolem::new,MobCategory.MONSTER).m_20699_(.6f,1.8f).m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:vengeful_golem"));
    /**
     * The eggs take the RegistryObject, so the entity type is resolved only when needed. The menu
     * type's client factory receives the buffer written in interact, which holds the entity id and
     * then the visual data, so reads must keep that order.
     */
    public static final RegistryObject<Item> BYDLO_EGG=ITEMS.register("golem_bydlo_spawn_egg",()->new ForgeSpawnEggItem(BYDLO,0xffff,0x555555,new Item.Properties())),VENGEFUL_EGG=ITEMS.register("vengeful_golem_spawn_egg",()->new ForgeSpawnEggItem(VENGEFUL,0xffff,139,new Item.Properties())); public static final RegistryObject<MenuType<GolemMenu>> MENU=MENUS.register("golem_commands",()->IForgeMenuType.create(ConciliumGolemMenu::new));
    /**
     * available needs gadomancy for both tasks and also needs horizons for ASSISTANT; with
     * gadomancy loaded and horizons missing, VALET gives true and ASSISTANT false. owned treats a
     * golem with an empty owner name as owned by every player. The data pair reads the compound
     * from the configuration and writes it back through GolemApi, so callers must write after
     * editing, as chat does. setup goes through enqueueWork so that it runs on the main thread
     * after parallel mod setup. The attribute listener builds maps for both new entity types.
     */
    public static ResourceLocation id(String n){return ResourceLocation.fromNamespaceAndPath("thaumacont_concilium",n);} public static boolean available(ResourceLocation t){return ModList.get().isLoaded("thaumacont_gadomancy")&&(!t.equals(ASSISTANT)||ModList.get().isLoaded("thaumacont_horizons"));} public static boolean ours(GolemEntity g){var t=g.configuration().customTask();return ASSISTANT.equals(t)||VALET.equals(t);} public static boolean owned(GolemEntity g,Player p){return g.ownerName().isEmpty()||g.ownerName().equals(p.m_36316_().getName());} public static CompoundTag data(GolemEntity g){return g.configuration().addonData(DATA);} public static void data(GolemEntity g,CompoundTag t){GolemApi.data(g,DATA,t);} public static void register(IEventBus b){ITEMS.register(b);ENTITIES.register(b);MENUS.register(b);SOUNDS.register(b);ConciliumGolemSpawns.CODECS.register(b);b.addListener(ConciliumGolemSpawns::placements);ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON,ConciliumGolemSpawns.SPEC,"thaumacont_concilium-golems.toml");b.addListener((FMLCommonSetupEvent e)->e.enqueueWork(ConciliumGolems::setup));b.addListener((EntityAttributeCreationEvent e)->{e.put(BYDLO.get(),GolemBydlo.attributes().m_22265_());e.put(VENGEFUL.get(),VengefulGolem.attributes().m_22265_());});}
    /**
     * Shared tail of goals at priorities 5 to 8. Lower numbers win, so the task goals at 0 and 3
     * outrank door opening, returning home and looking around.
     */
    private static void common(GolemEntity g,GoalSelector a){a.m_25352_(5,new GolemOpenDoorGoal(g));a.m_25352_(6,new GolemReturnHomeGoal(g));a.m_25352_(7,new LookAtPlayerGoal(g,Player.class,6f));a.m_25352_(8,new RandomLookAroundGoal(g));}
    /**
     * Task factories run with the golem and its goal selector; the assistant gets jar supply at 0
     * and capture at 3, and the valet gets command handling at 3, each followed by the common
     * goals. Research enablement for each core follows available, and BUFFGOLEM depends only on
     * horizons.
     */
    private static void setup(){GolemApi.registerTask(ASSISTANT,(g,a,t)->{a.m_25352_(0,new AssistantJarSupplyGoal(g));a.m_25352_(3,new AssistantCaptureGoal(g));common(g,a);});GolemApi.registerTask(VALET,(g,a,t)->{a.m_25352_(3,new ValetCommandGoal(g));common(g,a);});ResearchCategories.registerEnablement("thaumacont_concilium:ASSISTANCECORE",()->available(ASSISTANT));ResearchCategories.registerEnablement("thaumacont_concilium:VALETCORE",()->available(VALET));ResearchCategories.registerEnablement("thaumacont_concilium:BUFFGOLEM",()->ModList.get().isLoaded("thaumacont_horizons"));}
    /**
     * Each item is listed only under the same mod conditions that gate it elsewhere, so players
     * cannot get cores from the tab that interact would refuse to install.
     */
    public static void creative(CreativeModeTab.Output o){if(available(ASSISTANT))o.m_246326_(ASSISTANCE_CORE.get());if(available(VALET))o.m_246326_(VALET_CORE.get());if(ModList.get().isLoaded("thaumacont_horizons"))o.m_246326_(BYDLO_EGG.get());if(ModList.get().isLoaded("thaumacont_automagy"))o.m_246326_(VENGEFUL_EGG.get());}
    // Installs one of our cores into a golem without a task, or opens the command screen for golems running our tasks
    @SubscribeEvent(priority=EventPriority.HIGH) public static void interact(PlayerInteractEvent.EntityInteract e){if(!(e.getTarget() instanceof GolemEntity g)||!owned(g,e.getEntity())||e.isCanceled())return;var s=e.getItemStack();var p=e.getEntity(); if(s.m_41720_() instanceof Core c&&available(c.task)&&!g.configuration().hasTask()){if(!e.getLevel().f_46443_){g.configuration().installCore(c.task.equals(ASSISTANT)?GolemCoreType.EMPTY:GolemCoreType.USE);GolemApi.configure(g,g.configuration().customMaterial(),c.task,g.configuration().blockAppearance());if(!p.m_150110_().f_35937_)s.m_41774_(1);g.m_5496_(TCSounds.GOLEM_UPGRADE.get(),.5f,1f);g.m_9236_().m_7605_(g,(byte)7);}e.setCanceled(true);e.setCancellationResult(InteractionResult.m_19078_(e.getLevel().f_46443_));return;} if(ours(g)&&!p.m_6144_()&&!s.m_150930_(Items.f_42656_)&&!(s.m_41720_() instanceof GolemBellItem)&&!(s.m_41720_() instanceof GolemComponentItem)&&!(s.m_41720_() instanceof CastingWandItem)){if(p instanceof ServerPlayer sp)NetworkHooks.openScreen(sp,new SimpleMenuProvider((i,inv,pl)->new ConciliumGolemMenu(i,inv,g),g.m_5446_()),buf->{buf.writeInt(g.m_19879_());buf.m_130079_(g.state().visualData());});e.setCanceled(true);e.setCancellationResult(InteractionResult.m_19078_(e.getLevel().f_46443_));}}
    // Forwards chat messages as pending commands to the sender's valet golems within 32 blocks
    @SubscribeEvent public static void chat(ServerChatEvent e){var p=e.getPlayer();for(var g:p.m_9236_().m_6443_(GolemEntity.class,p.m_20191_().m_82400_(32),x->VALET.equals(x.configuration().customTask())&&owned(x,p))){var n=data(g);n.m_128359_("Command",e.getRawText());n.m_128379_("Pending",true);data(g,n);}}
    // Sneak-hitting one of our golems with a bell turns it back into a portable golem, its core and some of its upgrades
    @SubscribeEvent(priority=EventPriority.HIGH) public static void dismantle(AttackEntityEvent e){if(!(e.getTarget() instanceof GolemEntity g)||!ours(g)||!(e.getEntity().m_21205_().m_41720_()instanceof GolemBellItem))return;if(!owned(g,e.getEntity())){e.setCanceled(true);return;} if(!e.getEntity().m_6144_())return;e.setCanceled(true);if(g.m_9236_().f_46443_||!owned(g,e.getEntity())||!g.m_6084_())return;var c=g.configuration();var i=new ItemStack(TCItems.golem(c.material()));var n=i.m_41784_();c.saveExtension(n);n.m_128473_("AddonTask");n.m_128469_("AddonData").m_128473_(DATA.toString());if(c.advanced())n.m_128344_("advanced",(byte)1);n.m_128379_("AxisAligned",c.axisAligned());if(g.m_5552_(i,.5f)==null)return;g.m_5552_(new ItemStack(ASSISTANT.equals(c.customTask())?ASSISTANCE_CORE.get():VALET_CORE.get()),.5f);for(var u:c.upgrades())if(u>=0&&g.m_217043_().m_188499_())g.m_5552_(new ItemStack(TCItems.golemUpgrade(u)),.5f);g.dropCargo();g.m_5496_(TCSounds.ZAP.get(),.5f,1f);g.m_146870_();}
    /**
     * Both cores share one display-name key, and the tooltip tells them apart by suffix 0 for the
     * assistant and 1 for the valet. interact installs GolemCoreType.EMPTY for the assistant core
     * and USE for the valet core.
     */
    public static final class Core extends Item{public final ResourceLocation task;Core(ResourceLocation t){super(new Item.Properties().m_41497_(Rarity.UNCOMMON));task=t;}public Component m_7626_(ItemStack s){return Component.m_237115_("item.ItemGolemCore.name");}@Override public void m_7373_(ItemStack s,Level l,List<Component> x,TooltipFlag f){x.add(Component.m_237115_(task.equals(ASSISTANT)?"item.TCItemGolemCore.0.name":"item.TCItemGolemCore.1.name"));}}
}
