/*
 * Holds the first title or accessibility screen behind a download screen until the required
 * external resources are in place or the user skips them. gate decides: if nothing is pending, no
 * discovery error exists and nothing is missing, it marks the gate completed and shows the first
 * warning once. Otherwise it builds a DownloadScreen over a queue. proceed chains follow-up
 * screens, reloads resources, and shows a repair screen again while resources are missing and the
 * user has not skipped a resource task. The static flags are shared by every path and are only
 * reset through the completion callback.
 */
package me.evrimex.thaumacont.base.client;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.evrimex.thaumacont.base.resources.OriginalDownloadBootstrap;
import me.evrimex.thaumacont.base.resources.ResourceLoadingState;
import me.evrimex.thaumacont.updater.download.DownloadQueue;
import me.evrimex.thaumacont.updater.download.DownloadSkips;
import me.evrimex.thaumacont.updater.download.ui.DownloadScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class OriginalResourceScreen {
    /**
     * Once completed is set, gate always returns null. active makes repeated screen openings reuse
     * the same download screen, and warned limits the toast to one per session.
     */
    private static boolean completed;
    private static boolean warned;
    private static Screen active;

    private static void showWarnings() {
        List<String> warnings = ResourceLoadingState.warnings();
        if (warned || warnings.isEmpty()) return;
        warned = true;
        Minecraft mc = Minecraft.m_91087_();
        SystemToast.m_94855_(mc.m_91300_(), SystemToast.SystemToastIds.PACK_LOAD_FAILURE,
            Component.m_237113_("资源校验警告 / Resource warning"),
            Component.m_237113_(warnings.get(0)));
    }

    /**
     * Returning true means a gate screen was shown and continuation runs later when it completes.
     * Returning false means the caller should continue itself.
     */
    public static boolean beforeInitialScreen(Runnable continuation) {
        Screen gate = gate(continuation);
        if (gate == null) return false;
        Minecraft.m_91087_().m_91152_(gate);
        return true;
    }

    /**
     * Lowest priority makes this run after other listeners, so it inspects the screen they settled
     * on.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void opening(ScreenEvent.Opening event) {
        Screen next = event.getNewScreen();
        if (!(next instanceof TitleScreen) && !(next instanceof AccessibilityOnboardingScreen))
            return;
        // On completion, the screen that was originally requested is opened.
        Screen gate = gate(() -> Minecraft.m_91087_().m_91152_(next));
        if (gate != null)
            event.setNewScreen(gate);
    }

    private static Screen gate(Runnable continuation) {
        if (completed) return null;
        if (active != null) return active;
        List<DownloadQueue.Task> tasks = OriginalDownloadBootstrap.pending();
        String error = OriginalDownloadBootstrap.discoveryError();
        if (tasks.isEmpty() && error == null && !ResourceLoadingState.missing()) {
            completed = true;
            showWarnings();
            return null;
        }
        // Reaching here with no pending tasks means there is either an error or missing resources.
        // A repair task is added so the screen has an entry describing the problem.
        if (tasks.isEmpty() || error != null) {
            tasks = new ArrayList<>(tasks);
            tasks.add(repairTask(error != null ? error : ResourceLoadingState.details()));
        }
        if (!tasks.isEmpty() && allRemembered(tasks)) {
            completed = true;
            showWarnings();
            return null;
        }
        // The completion callback sets completed and clears active before it runs continuation.
        return screen(() -> {
            completed = true;
            active = null;
            continuation.run();
        }, tasks, false);
    }

    private static boolean allRemembered(List<DownloadQueue.Task> tasks) {
        // The queue is built only to ask whether every task is remembered, and try-with-resources
        // closes it.
        try (DownloadQueue q = new DownloadQueue(tasks,
                DownloadSkips.resources(FMLPaths.GAMEDIR.get()))) {
            return q.allRemembered();
        }
    }

    private static DownloadQueue.Task repairTask(String problem) {
        return new DownloadQueue.Task() {
            // The first check always fails with the stored problem, so the user sees it. Later
            // checks rerun discovery, fail while an error remains, and otherwise return a Prepared
            // that records the newly pending tasks as follow-ups.
            private boolean reported;
            public DownloadQueue.Item item() {
                return new DownloadQueue.Item("resource-check", "资源包检查 / Resource check",
                    ResourceLoadingState.details(), FMLPaths.GAMEDIR.get().resolve("thaumcraft").toString(),
                    DownloadQueue.Kind.RESOURCE, List.of());
            }

            // followUp stays empty until a successful check's Prepared has run.
            private List<DownloadQueue.Task> followUp = List.of();

            public List<DownloadQueue.Task> followUp() {
                return followUp;
            }

            public DownloadQueue.Prepared check() throws IOException {
                if (!reported) {
                    reported = true;
                    throw new IOException(problem);
                }
                OriginalDownloadBootstrap.discover();
                if (OriginalDownloadBootstrap.discoveryError() != null)
                    throw new IOException(OriginalDownloadBootstrap.discoveryError());
                return () -> {
                    followUp = OriginalDownloadBootstrap.pending();
                    return "";
                };
            }

            public DownloadQueue.Prepared download(URI uri, DownloadQueue.Progress progress) {
                return null;
            }
        };
    }

    private static Screen screen(Runnable continuation, List<DownloadQueue.Task> tasks,
                                 boolean previouslyAcceptedMissing) {
        DownloadQueue queue = new DownloadQueue(tasks,
            DownloadSkips.resources(FMLPaths.GAMEDIR.get()));
        Minecraft mc = Minecraft.m_91087_();
        active = new DownloadScreen(new DownloadScreen.Controller() {
            public String snapshot() { return queue.snapshot(); }
            public void action(String action, String id) { queue.action(action, id); }
            public boolean proceed() {
                // If the queue is not ready, proceed returns false and the screen stays open.
                // Checking readiness and closing happen under the queue's lock.
                synchronized (queue) { if (!queue.ready()) return false; queue.close(); }
                // Only tasks the user did not skip contribute follow-ups.
                List<DownloadQueue.Task> followUp = tasks.stream()
                    .filter(t -> !queue.skipped(t.item().id())).flatMap(t -> t.followUp().stream()).toList();
                // Skipping any RESOURCE task counts as accepting missing resources, and that
                // choice carries across chained screens.
                boolean acceptedMissing = previouslyAcceptedMissing || tasks.stream()
                    .anyMatch(t -> t.item().kind() == DownloadQueue.Kind.RESOURCE && queue.skipped(t.item().id()));
                if (!followUp.isEmpty()) {
                    // Remembered follow-ups skip the screen and go straight to reload. A RESOURCE
                    // follow-up also counts as accepting missing resources.
                    if (allRemembered(followUp))
                        reload(continuation, acceptedMissing || followUp.stream()
                            .anyMatch(t -> t.item().kind() == DownloadQueue.Kind.RESOURCE));
                    else mc.m_91152_(screen(continuation, followUp, acceptedMissing));
                    return true;
                }
                showWarnings();
                reload(continuation, acceptedMissing);
                return true;
            }
        });
        return active;
    }

    private static void reload(Runnable continuation, boolean acceptedMissing) {
        Minecraft mc = Minecraft.m_91087_();
        // State is cleared first, so missing() reflects only this reload. mc.execute brings the
        // callback back onto the game thread.
        ResourceLoadingState.clear();
        mc.m_91391_().whenComplete((ok, error) -> mc.execute(() -> {
            // Some exceptions have no message, so the exception's text form is used instead.
            if (error != null) ResourceLoadingState.failure(Objects.toString(error.getMessage(), error.toString()));
            // The same continuation is reused, so the gate still finishes through it once the
            // repair screen completes.
            if (ResourceLoadingState.missing() && !acceptedMissing) {
                DownloadQueue.Task repair = repairTask(ResourceLoadingState.details());
                mc.m_91152_(screen(continuation, List.of(repair), false));
            }
            else continuation.run();
        }));
    }
}
