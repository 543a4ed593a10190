// Stand-in for Mine-Mine no Mi's AbilityStat: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/** A named number shown in an ability's description, e.g. "Punch Damage: +2.50". */
public class AbilityStat
{
	private final Component name;
	private final float value;
	private final String sign;

	private AbilityStat(Component name, float value, String sign)
	{
		this.name = name;
		this.value = value;
		this.sign = sign;
	}

	/** The stat as "name: &lt;sign&gt;value" with the given number of decimals. */
	public Component getStatDescription(int decimals)
	{
		String number = String.format(Locale.ROOT, "%." + Math.max(0, decimals) + "f", this.value);
		return this.name.m_6881_().m_7220_(Component.m_237113_(": " + this.sign + number));
	}

	public static class Builder
	{
		private final Component name;
		private final float value;
		private String sign = "";

		public Builder(Component name, float value)
		{
			this.name = name;
			this.value = value;
		}

		public Builder withSign(String sign)
		{
			this.sign = sign == null ? "" : sign;
			return this;
		}

		public AbilityStat build()
		{
			return new AbilityStat(this.name, this.value, this.sign);
		}
	}
}
