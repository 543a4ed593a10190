// Stand-in for Mine-Mine no Mi's ModI18nAbilities: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init.i18n;

import net.minecraft.network.chat.Component;

public class ModI18nAbilities
{
	public static final Component DESCRIPTION_STAT_NAME_STATS = Component.m_237115_("ability.mineminenomi.stat.name.stats");
	public static final Component MESSAGE_NOT_ENOUGH_MATERIALS = Component.m_237115_("ability.mineminenomi.message.not_enough_materials");
}
