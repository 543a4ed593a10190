// Stand-in for Mine-Mine no Mi's SkinOverlayComponent: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Overlays drawn on the user's skin while shown; only the shown state is kept (drawing is the client's). */
public class SkinOverlayComponent extends AbilityComponent<IAbility>
{
	private final List<AbilityOverlay> overlays = new ArrayList<>();

	public SkinOverlayComponent(IAbility ability, AbilityOverlay overlay, AbilityOverlay... moreOverlays)
	{
		super("skin_overlay", ability);
		this.overlays.add(overlay);
		this.overlays.addAll(List.of(moreOverlays));
	}

	public void showAll(LivingEntity entity)
	{
	}

	public void hideAll(LivingEntity entity)
	{
	}
}
