/*
 * Keeps text notices and flying aspect markers, stamped in the caller's time units. Reading
 * notices drops expired ones and pushes every notice after the first to now + retention, so only
 * the head counts down while the rest wait behind it. Flights live for 1500 units and are pruned
 * when read. Both readers return immutable copies.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;

public class NotificationTimeline {
    private List<Notice> notices = new ArrayList<>();
    private final List<Flight> flights = new ArrayList<>();

    public void clear() {
        notices.clear();
        flights.clear();
    }

    public void add(String text, String aspect, int color, long now, int retention) {
        // A notice added to an empty list gets an extra half retention. For example, retention
        // 4000 at now 0 gives created 1000 and expires 6000.
        long duration = retention + (notices.isEmpty() ? retention / 2L : 0L);
        notices.add(new Notice(text, aspect, color, now + retention / 4L, now + duration));
    }

    public void fly(String aspect, float x, float y, long now) {
        flights.add(new Flight(aspect, x, y, now, now + 1500L));
    }

    public List<Notice> notices(long now, int retention) {
        List<Notice> next = new ArrayList<>();
        for (int i = 0; i < notices.size(); i++) {
            Notice notice = notices.get(i);
            if (notice.expires() < now) continue;
            next.add(i == 0 ? notice : new Notice(notice.text(), notice.aspect(), notice.color(),
                notice.created(), now + retention));
        }
        notices = next;
        return List.copyOf(notices);
    }

    public List<Flight> flights(long now) {
        flights.removeIf(flight -> flight.expires() < now);
        return List.copyOf(flights);
    }

    public record Notice(String text, String aspect, int color, long created, long expires) {}
    public record Flight(String aspect, float x, float y, long created, long expires) {}
}
