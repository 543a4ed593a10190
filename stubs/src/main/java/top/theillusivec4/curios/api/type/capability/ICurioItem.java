// Stand-in for Curios' ICurioItem: not the real class; only the members this mod calls.
package top.theillusivec4.curios.api.type.capability;

/** Marks an item that can be worn in Curios slots. */
public interface ICurioItem {
}
