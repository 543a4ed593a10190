// Stand-in for Mine-Mine no Mi's AbilityOverlay: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.awt.Color;

/** How an ability colours a part of its user's body (drawn by the client). */
public class AbilityOverlay
{
	private AbilityOverlay()
	{
	}

	public enum OverlayPart
	{
		BODY
	}

	public static class Builder
	{
		/**
		 * This stub ignores the part and colour.
		 */
		public Builder setOverlayPart(OverlayPart overlayPart)
		{
			return this;
		}

		public Builder setColor(Color color)
		{
			return this;
		}

		public AbilityOverlay build()
		{
			return new AbilityOverlay();
		}
	}
}
