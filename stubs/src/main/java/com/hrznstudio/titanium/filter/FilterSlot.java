// Stand-in for Titanium's FilterSlot: one slot of a filter and what it is set to; called members only.
package com.hrznstudio.titanium.filter;

public class FilterSlot<T> {
    private T filter;

    public FilterSlot(T filter) { this.filter = filter; }

    public T getFilter() { return filter; }

    public void setFilter(T filter) { this.filter = filter; }
}
