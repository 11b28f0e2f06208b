// Stand-in for JEI's IFocusGroup: what the player looked up; called members only.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
