/*
 * Runs the server side of the in-game aspect editor. The /aspecteditor command, limited to
 * permission level 2, opens a session keyed by player UUID and sends the client a token and a pack
 * name. It then accepts the edited data as chunked save packets. A complete upload is parsed,
 * validated, written as a world data pack by EditorPackStore and applied through a data pack
 * reload. If the reload fails, the previous pack selection and files are restored. A static
 * reloading flag allows only one save at a time across all players, and sessions are dropped on
 * logout and server stop.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.network.AspectEditorOpen;
import me.evrimex.thaumacont.base.network.AspectEditorResult;
import me.evrimex.thaumacont.base.network.AspectEditorSave;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public class AspectEditorServer {
    /**
     * token ties save packets to this particular open; last is the time of the latest accepted
     * chunk; bytes totals the chunk bytes of the current upload; saving rejects further chunks
     * while a write and reload are pending.
     */
    public static class Session { public UUID token=UUID.randomUUID(); public long last=System.currentTimeMillis(); public EditorUpload.Receiver receiver=new EditorUpload.Receiver(); public int bytes; public boolean saving; }
private static final Map<UUID,Session> sessions=new HashMap<>(); private static boolean reloading;
@SubscribeEvent public static void commands(RegisterCommandsEvent event){ LiteralArgumentBuilder<CommandSourceStack> editor = (LiteralArgumentBuilder<CommandSourceStack>) Commands.m_82127_("aspecteditor").requires(s->s.m_6761_(2)).executes(c->{open(c.getSource().m_81375_());return 1;}); EditorPackCommands.register(event.getDispatcher(), editor); }
public static boolean authorized(ServerPlayer player){return player!=null&&player.m_20310_(2);}
/**
 * Each open replaces any earlier session for the player, so packets still carrying the older token
 * are ignored; failures are reported to the player in chat.
 */
public static void open(ServerPlayer player){ if(!authorized(player))return; try{Session s=new Session();sessions.put(player.m_20148_(),s); String name=EditorPackStore.nextName(player.f_8924_.m_129843_(LevelResource.f_78180_),player.m_36316_().getName());TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->player),new AspectEditorOpen(s.token,name));}catch(Exception e){player.m_213846_(Component.m_237113_("无法打开要素编辑器："+e.getMessage()));}}
/**
 * Checks run in order: session token and saving state, a 30-second gap limit for chunks after the
 * first, the global reloading flag, then per-chunk limits of 1 to 192 chunks of at most 24576
 * bytes each. Chunk index 0 resets the receiver and the byte counter. The 4 MiB total can bind
 * before the chunk count does, since 192 × 24576 = 4718592 bytes exceeds 4194304. Until the
 * receiver holds every chunk it returns empty, and the method just waits.
 */
public static void save(ServerPlayer player,AspectEditorSave f){ if(!authorized(player))return; Session s=sessions.get(player.m_20148_()); if(s==null||!s.token.equals(f.token())||s.saving)return; try{long now=System.currentTimeMillis(); if(f.index()>0&&now-s.last>30000)throw new IllegalArgumentException("上传超时，请重新保存"); if(reloading)throw new IllegalArgumentException("另一位管理员正在保存，请稍后重试"); if(f.count()<1||f.count()>192||f.bytes().length>24576)throw new IllegalArgumentException("编辑内容过大"); if(f.index()==0){s.receiver=new EditorUpload.Receiver();s.bytes=0;} s.last=now; s.bytes+=f.bytes().length; if(s.bytes>4*1024*1024)throw new IllegalArgumentException("编辑内容超过 4 MiB"); Optional<String> payload=s.receiver.accept(f.index(),f.count(),f.bytes()); if(payload.isEmpty())return;
// The payload must be an object whose data.entries holds 1 to 16384 entries using only target, nbt
// and set, each checked by validateDraft, with a name of at most 64 characters. The callback
// clears saving and replies only if this session is still the player's current one.
JsonObject doc=JsonParser.parseString(payload.get()).getAsJsonObject(); JsonArray entries=doc.getAsJsonObject("data").getAsJsonArray("entries"); if(entries.isEmpty()||entries.size()>16384)throw new IllegalArgumentException("无效的修改数量"); for(JsonElement element:entries){JsonObject source=element.getAsJsonObject(); if(!source.keySet().stream().allMatch(Set.of("target","nbt","set")::contains))throw new IllegalArgumentException("编辑器上传只接受 target、nbt 和 set"); EditorWorldPack.validateDraft(source);} String name=doc.get("name").getAsString(); if(name.length()>64)throw new IllegalArgumentException("修改说明过长"); String author=player.m_36316_().getName(); s.saving=true; submit(player.f_8924_,path->EditorPackStore.write(path,name,author,entries),java.util.List.of(),(ok,message)->{s.saving=false; if(sessions.get(player.m_20148_())==s)reply(player,s,ok,message,author);});
}catch(Exception e){s.saving=false;s.receiver=new EditorUpload.Receiver();s.bytes=0;reply(player,s,false,"保存失败："+e.getMessage(),"");}}
/**
 * Writes the pack files under the world's data pack root and reports what was saved, including its
 * pack id, display name and order.
 */
@FunctionalInterface interface Operation{EditorPackStore.Saved write(Path root)throws Exception;}
/**
 * Files are written before reloading is set, so a write failure propagates without touching the
 * flag. The saved pack is then moved to the end of the selection, where it takes priority over
 * earlier packs. For example, previous [vanilla, A, P] with disable [A] and saved pack P becomes
 * [vanilla, P].
 */
static void submit(MinecraftServer server, Operation operation, Collection<String> disable, BiConsumer<Boolean,String> notify) throws Exception {
if(reloading)throw new IllegalStateException("要素编辑器正在重载，请稍后重试"); Path root=server.m_129843_(LevelResource.f_78180_); List<String> previous=List.copyOf(server.m_129891_().m_10523_()); EditorPackStore.Saved saved=operation.write(root);
reloading=true;LinkedHashSet<String> selected=new LinkedHashSet<>(previous);selected.removeAll(disable);selected.remove(saved.packId());selected.add(saved.packId());
// The completion callback returns to the server thread through execute before clearing reloading
// or touching EditorWorldPack; a failure in finish is only logged, and the success message is
// still sent.
try{server.m_129891_().m_10506_();server.m_129861_(selected).whenComplete((ignored,error)->server.execute(()->{if(error!=null){rollback(server,root,previous,error,notify);return;}reloading=false;try{EditorWorldPack.finish(root);}catch(Exception cleanup){ThaumaContinuum.LOGGER.warn("Retaining previous aspect editor transaction",cleanup);}notify.accept(true,"已生效 · "+saved.displayName()+" (#"+saved.order()+")");}));}catch(Exception failure){rollback(server,root,previous,failure,notify);} }
/**
 * Restores the files through EditorWorldPack.rollback and reloads the previous selection;
 * reloading is cleared only after that second reload completes or if restoration throws
 * immediately.
 */
private static void rollback(MinecraftServer server,Path root,Collection<String> previous,Throwable error,BiConsumer<Boolean,String> notify){ThaumaContinuum.LOGGER.error("Aspect editor reload failed",error);try{EditorWorldPack.rollback(root);server.m_129891_().m_10506_();server.m_129861_(previous).whenComplete((ignored2,failure)->server.execute(()->{reloading=false;if(failure!=null)ThaumaContinuum.LOGGER.error("Could not reload previous editor state",failure);notify.accept(false,failure==null?"重载失败，已恢复上次保存。":"重载与恢复失败，请检查服务端日志。");}));}catch(Exception failure){reloading=false;ThaumaContinuum.LOGGER.error("Aspect editor restoration failed",failure);notify.accept(false,"恢复失败，请检查服务端日志。");}}
/**
 * Messages are cut to 1000 characters; next carries the author name on success and is empty on
 * failure.
 */
private static void reply(ServerPlayer player,Session s,boolean ok,String message,String next){ if(message.length()>1000)message=message.substring(0,1000); TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(()->player),new AspectEditorResult(s.token,ok,message,next)); }
/**
 * Clearing reloading on stop keeps a reload left pending at shutdown from blocking saves on the
 * next server start in the same JVM, since these fields are static.
 */
@SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e){sessions.remove(e.getEntity().m_20148_());} @SubscribeEvent public static void stop(ServerStoppedEvent e){sessions.clear();reloading=false;}
}
