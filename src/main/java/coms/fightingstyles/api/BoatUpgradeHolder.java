/*
 * Declares an integer upgrade level that implementers must let callers both read and set.
 */
package coms.fightingstyles.api;

public interface BoatUpgradeHolder {

    int fightingstyles$getUpgradeLevel();

    void fightingstyles$setUpgradeLevel(int level);
}
