// Stand-in for AE2's ISubMenu: a menu opened from another host's menu, which can return to it.
package appeng.menu;

public interface ISubMenu {
}
