// Stand-in for Curios' ICurioStacksHandler: not the real class; only the members this mod calls.
package top.theillusivec4.curios.api.type.inventory;

/** The slots of one slot type (e.g. "charm") of one wearer. */
public interface ICurioStacksHandler {
    int getSlots();

    IDynamicStackHandler getStacks();
}
