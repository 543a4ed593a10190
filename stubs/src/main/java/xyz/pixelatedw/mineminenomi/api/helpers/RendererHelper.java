// Stand-in for Mine-Mine no Mi's RendererHelper: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** Drawing helpers; drawing only, so they draw nothing here. */
public class RendererHelper
{
	public static void drawStringWithBorder(Font font, GuiGraphics graphics, String text, int x, int y, int color)
	{
	}
}
