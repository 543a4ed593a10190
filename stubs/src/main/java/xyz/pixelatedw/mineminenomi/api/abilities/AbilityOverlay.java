// Stand-in for Mine-Mine no Mi's AbilityOverlay: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.awt.Color;

/** How an ability colours a part of its user's body (drawn by the client). */
public class AbilityOverlay
{
	private final OverlayPart overlayPart;
	private final Color color;

	private AbilityOverlay(OverlayPart overlayPart, Color color)
	{
		this.overlayPart = overlayPart;
		this.color = color;
	}

	public enum OverlayPart
	{
		BODY
	}

	public static class Builder
	{
		private OverlayPart overlayPart = OverlayPart.BODY;
		private Color color = Color.WHITE;

		public Builder setOverlayPart(OverlayPart overlayPart)
		{
			this.overlayPart = overlayPart;
			return this;
		}

		public Builder setColor(Color color)
		{
			this.color = color;
			return this;
		}

		public AbilityOverlay build()
		{
			return new AbilityOverlay(this.overlayPart, this.color);
		}
	}
}
