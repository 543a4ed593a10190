// Stand-in for Mine-Mine no Mi's TrainingPointType: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum TrainingPointType
{
	ACCURACY, MARTIAL_ARTS, TECHNOLOGY, WEAPON_MASTERY
}
