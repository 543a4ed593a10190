// Stand-in for Curios' ICuriosItemHandler: not the real class; only the members this mod calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** The Curios inventory of one wearer: its slots by slot type id. */
public interface ICuriosItemHandler {
    /** The slots of the slot type, if the wearer has that type. */
    Optional<ICurioStacksHandler> getStacksHandler(String identifier);
}
