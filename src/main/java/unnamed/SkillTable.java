/*
 * Holds skill constants and fills xpTable once at class load with 99 cumulative experience
 * thresholds; the constructor throws, so the class is only used statically.
 */
package unnamed;

import net.runelite.rs.api.RSSkills;

public class SkillTable implements RSSkills {
  public static final int XP_SCALE = 1536;
  public static final int MAX_SKILL_INDEX = 12;
  /**
   * The total number of skills.
   */
  public static final int SKILL_COUNT = 25;

  public static final boolean[] MEMBERS_SKILLS = {
      true, true, true, true,
      true, true, true, true,
      true, true, true, true,
      true, true, true, true,
      true, true, true, true,
      true, true, true, false, false,
      };

  static final int LEVEL_CAP = 32;
  public static int[] xpTable = new int[99];

  // cumulative experience per level
  static {
    int total = 0;

    for (int index = 0; index < 99; index++) {
      int level = index + 1;
      total += (int) (level + 300.0D * Math.pow(2.0D, level / 7.0D));
      // Only the running total is divided, so the division's rounding does not pile up over the
      // steps; e.g. index 0 adds 332 and stores 83.
      xpTable[index] = total / 4;
    }

  }

  SkillTable() throws Throwable {
    throw new Error();
  }

}
