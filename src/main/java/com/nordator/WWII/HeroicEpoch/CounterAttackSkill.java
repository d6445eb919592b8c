/*
 * Holds a Skill and a target index as two public fields, with no behaviour.
 */
package com.nordator.WWII.HeroicEpoch;

public class CounterAttackSkill {
    public Skill skill;
    public int targetIndex;
}
