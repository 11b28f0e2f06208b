/*
 * Runs a server-side batch that feeds each research note a player holds into slot 1 of the open
 * research table, one note per step, and hands each note to the auto-research service. start
 * records the notes and registers one Job per player per server. The END-phase server tick then
 * alternates between two calls: advance places the next note and starts a solve, and done records
 * a pass or fail once the service reports it is idle. A batch ends when every note has been tried,
 * when the table menu closes or the player leaves, or when items sent back to the inventory do not
 * fit.
 */
package me.evrimex.thaumacont.base.compat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.base.content.ResearchTableBlockEntity;
import me.evrimex.thaumacont.base.content.ResearchTableMenu;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public final class AutoResearchCompat {
    /**
     * The job map of a server is removed when that server stops; each inner map holds
     * at most one Job per player UUID.
     */
    private static final Map<MinecraftServer, Map<UUID, Job>> JOBS = new WeakHashMap<>();

    private static final class Job {
        final ResearchTableMenu menu;
        final List<ItemStack> notes;
        final long started = System.currentTimeMillis();
        /**
         * index is the next note to place, so notes.size()-index is the number still to go: 5
         * notes at index 2 leave 3.
         */
        int index;
        int passed;
        int failed;
        /**
         * next is the earliest server tick for the next step; waiting is true while a solve for
         * the placed note is in flight, and it makes advance return early.
         */
        long next;
        boolean waiting;

        Job(ResearchTableMenu menu, List<ItemStack> notes, long next) {this.menu = menu; this.notes = notes; this.next = next;}
    }

    private static Map<UUID, Job> jobs(ServerPlayer sp) {return JOBS.computeIfAbsent(sp.f_8924_, s -> new HashMap<>());}
    public static boolean running(ServerPlayer sp) {return jobs(sp).containsKey(sp.m_20148_());}
    public static int remaining(ServerPlayer sp) {var j=jobs(sp).get(sp.m_20148_()); return j==null?0:j.notes.size()-j.index;}
    private static void message(ServerPlayer sp, String k, Object... a) {sp.m_213846_(Component.m_237110_("tc4auto.msg.batch."+k, a));}
    private static boolean note(ItemStack stack) {return stack.m_150930_(TCItems.RESEARCH_NOTES.get()) || stack.m_150930_(TCItems.UNKNOWN_RESEARCH_NOTES.get());}

    public static int start(ServerPlayer sp) {
        if (running(sp)) {message(sp,"already_running");return 0;}
        if (!(sp.f_36096_ instanceof ResearchTableMenu menu) || menu.table()==null || !menu.m_6875_(sp)) {message(sp,"table_closed");return 0;}
        List<ItemStack> notes = new ArrayList<>();
        // The note already in table slot 1 goes first, ahead of inventory notes, so advance can
        // leave it in place instead of moving it out and back.
        if (note(menu.m_38853_(1).m_7993_())) notes.add(menu.m_38853_(1).m_7993_().m_41777_());
        for (int i=0;i<sp.m_150109_().m_6643_();i++) {var s=sp.m_150109_().m_8020_(i); if (note(s)) notes.add(s.m_41777_());}
        if (notes.isEmpty()) {message(sp,"no_notes");return 0;}
        // The first step runs on the following server tick, never inside this call.
        jobs(sp).put(sp.m_20148_(), new Job(menu,notes,sp.f_8924_.m_129921_()+1));
        message(sp,"started",notes.size()); return notes.size();
    }

    public static void stop(ServerPlayer sp) {if(jobs(sp).remove(sp.m_20148_())!=null)Solver.evict(sp.m_20148_());}
    /**
     * Does nothing unless a solve is pending, so a repeated report is not counted twice; each
     * result schedules the next step one tick later.
     */
    public static void done(ServerPlayer sp,boolean ok){var j=jobs(sp).get(sp.m_20148_()); if(j==null||!j.waiting)return; j.waiting=false; if(ok)j.passed++; else j.failed++; j.next=sp.f_8924_.m_129921_()+1;}
    public static boolean advance(ServerPlayer sp) {
        var j=jobs(sp).get(sp.m_20148_()); if(j==null||j.waiting)return false;
        if(sp.f_36096_!=j.menu||!j.menu.m_6875_(sp)){message(sp,"table_closed");stop(sp);return false;}
        ResearchTableBlockEntity tile=j.menu.table(); var placed=tile.items.getStackInSlot(1);
        // owned is true only on the first step, while slot 1 still matches the first recorded
        // note, which is the one start found on the table.
        boolean owned=j.index==0&&!j.notes.isEmpty()&&ItemStack.m_41728_(placed,j.notes.get(0));
        // Anything else in slot 1, such as the previous result, goes back to the main inventory;
        // if part of it does not fit, that part stays in the slot and the batch stops.
        if(!placed.m_41619_()&&!owned){var left=ItemHandlerHelper.insertItemStacked(new PlayerMainInvWrapper(sp.m_150109_()),placed.m_41777_(),false);tile.items.setStackInSlot(1,left);sp.m_150109_().m_6596_();j.menu.m_38946_();if(!left.m_41619_()){sp.m_213846_(Component.m_237115_("thaumacontinuum.auto_research.inventory_full"));stop(sp);return false;}}
        // The finish message reports passed, failed, total and elapsed milliseconds, and the job
        // is removed without evicting the player from the service.
        if(j.index>=j.notes.size()){message(sp,"finished",j.passed,j.failed,j.notes.size(),System.currentTimeMillis()-j.started);jobs(sp).remove(sp.m_20148_());return false;}
        var wanted=j.notes.get(j.index++);
        var selected=owned?placed:ItemStack.f_41583_;
        // Otherwise the first inventory stack that matches the recorded note is taken; a note used
        // or changed since start is not found.
        if(!owned) for(int i=0;i<sp.m_150109_().m_6643_();i++){var s=sp.m_150109_().m_8020_(i); if(ItemStack.m_41728_(s,wanted)){selected=sp.m_150109_().m_8016_(i); break;}}
        j.next=sp.f_8924_.m_129921_()+1;
        // A missing note counts as failed; index has already moved on, so the next tick tries the
        // following note.
        if(selected.m_41619_()){j.failed++;return false;} tile.items.setStackInSlot(1,selected); sp.m_150109_().m_6596_(); j.menu.m_38946_(); j.waiting=true; message(sp,"progress",j.index,j.notes.size(),j.passed,j.failed);
        // If the service refuses to start, the attempt is recorded as an immediate failure so
        // waiting does not stay set.
        if(!Solver.start(sp))done(sp,false); return true;
    }
    @SubscribeEvent public static void tick(TickEvent.ServerTickEvent e){if(e.phase!=TickEvent.Phase.END)return; MinecraftServer srv=e.getServer(); var active=JOBS.get(srv); if(active==null||active.isEmpty())return;
        // The key set is copied because stop and remove change active during the loop; a player
        // who is no longer online is dropped and evicted from the service.
        for(UUID id:List.copyOf(active.keySet())){var sp=srv.m_6846_().m_11259_(id); if(sp==null){active.remove(id);Solver.evict(id);continue;} var j=active.get(id);
            if(sp.f_36096_!=j.menu||!j.menu.m_6875_(sp)){stop(sp);continue;}
            // A finished solve counts as passed only if slot 1 now holds a discovery item.
            if(srv.m_129921_()<j.next)continue; if(j.waiting){if(!Solver.busy(id))done(sp,j.menu.m_38853_(1).m_7993_().m_150930_(TCItems.DISCOVERY.get()));continue;} advance(sp);
        }
    }

    @SubscribeEvent public static void stopped(ServerStoppedEvent e){JOBS.remove(e.getServer());}

    /** Reflective adapter to the TC4AutoResearch service. */
    private static final class Solver {
        /**
         * These are resolved when Solver is first used; if the service class is missing, the
         * initializer throws, so that first use fails with ExceptionInInitializerError.
         */
        private static final Class<?> SERVICE=type("com.github.tc4auto.AutoResearchService");
        private static final Object SCHEDULER=field("SCHEDULER"), EXECUTOR=field("EXECUTOR");
        private static Class<?> type(String name){try{return Class.forName(name);}catch(ReflectiveOperationException x){throw new IllegalStateException(x);}}
        private static Object field(String name){try{Field f=SERVICE.getDeclaredField(name);f.setAccessible(true);return f.get(null);}catch(ReflectiveOperationException x){throw new IllegalStateException(x);}}
        /**
         * getMethod finds only public methods, and a null target invokes a static method.
         */
        private static Object call(Object target, Class<?> type, String name, Class<?> argType, Object arg){try{return type.getMethod(name,argType).invoke(target,arg);}catch(ReflectiveOperationException x){throw new IllegalStateException("TC4AutoResearch adapter: "+name,x);}}
        static boolean start(ServerPlayer sp){return Boolean.TRUE.equals(call(null,SERVICE,"start",ServerPlayer.class,sp));}
        static void evict(UUID id){call(null,SERVICE,"evictPlayer",UUID.class,id);}
        /**
         * The player counts as busy if either the scheduler or the executor still reports work; a
         * null or non-Boolean answer counts as false.
         */
        static boolean busy(UUID id){return Boolean.TRUE.equals(call(SCHEDULER,SCHEDULER.getClass(),"isBusy",UUID.class,id))||Boolean.TRUE.equals(call(EXECUTOR,EXECUTOR.getClass(),"isRunning",UUID.class,id));}
    }
    private AutoResearchCompat(){}
}
