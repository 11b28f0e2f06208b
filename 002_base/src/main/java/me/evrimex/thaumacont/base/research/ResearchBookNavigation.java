/*
 * Where the reader of the research book is: the research being read, the left page of the open
 * two-page spread, and the research followed through links, so a back link returns to the page it
 * came from. The pages shown are the research's pages that addons leave visible (ResearchRecipeViews),
 * passed through the layout the reader screen installs. The browser screen that owns it says which
 * research may be read, which may be located in the browser and which nodes a search may offer;
 * focusExternal leaves the reader for the browser to locate a research there.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import me.evrimex.thaumacont.base.api.research.ResearchRecipeViews;

public class ResearchBookNavigation {
    private record Place(String research, int spread) {}

    private final Supplier<ResearchPages> pages;
    private final Predicate<String> readable;
    private final Predicate<String> locatable;
    private final Supplier<List<ResearchBrowser.Node>> searchable;
    private final Deque<Place> history = new ArrayDeque<>();
    private UnaryOperator<List<ResearchPage>> layout = UnaryOperator.identity();
    private String reading;
    private int spread;

    public ResearchBookNavigation(Supplier<ResearchPages> pages, Predicate<String> readable, Predicate<String> locatable,
            Supplier<List<ResearchBrowser.Node>> searchable) {
        this.pages = pages;
        this.readable = readable;
        this.locatable = locatable;
        this.searchable = searchable;
    }

    /** Installs the layout that turns a research's pages into the pages shown. */
    public void pageLayout(UnaryOperator<List<ResearchPage>> layout) { this.layout = layout; }

    public Optional<String> reading() { return Optional.ofNullable(reading); }

    /** The pages of the research being read, as laid out; none while the browser shows. */
    public List<ResearchPage> visiblePages() { return reading == null ? List.of() : layout.apply(ResearchRecipeViews.visible(reading, pages.get().require(reading))); }

    /** The index of the left page of the open spread. */
    public int spread() { return spread; }

    public boolean hasHistory() { return !history.isEmpty(); }

    public boolean canRead(String key) { return readable.test(key); }

    public boolean canLocate(String key) { return locatable.test(key); }

    public List<ResearchBrowser.Node> searchable() { return searchable.get(); }

    /** Opens a research at its first spread; a link remembers where the reader was. */
    public boolean open(String key, boolean link) {
        if (!canRead(key)) return false;
        if (link && reading != null && !reading.equals(key)) history.push(new Place(reading, spread));
        reading = key;
        spread = 0;
        return true;
    }

    /** Turns one spread back or forward; false at either end. */
    public boolean turn(int direction) {
        int next = spread + 2 * Integer.signum(direction);
        if (reading == null || next < 0 || next >= visiblePages().size()) return false;
        spread = next;
        return true;
    }

    /** Opens the spread that holds the page. */
    public void goPage(int page) {
        if (reading != null && page >= 0 && page < visiblePages().size()) spread = page - page % 2;
    }

    /** Returns to the place before the last link; false when there is none. */
    public boolean backLink() {
        Place place = history.poll();
        if (place == null) return false;
        reading = place.research();
        spread = place.spread();
        return true;
    }

    /** Leaves the reader for the browser to locate the research there; false when it cannot be located. */
    public boolean focusExternal(String key) {
        if (!canLocate(key)) return false;
        showBrowser();
        return true;
    }

    /** Leaves the reader; history ends with it. */
    public void showBrowser() {
        reading = null;
        spread = 0;
        history.clear();
    }
}
