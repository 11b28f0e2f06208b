// Stand-in for OpenComputers' Arguments: the values a program passes to a call; called members only.
package li.cil.oc.api.machine;

public interface Arguments {
    boolean checkBoolean(int index);
}
