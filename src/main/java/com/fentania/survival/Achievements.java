/*
 * Maps the game's own integer achievement and leaderboard codes to per-platform identifier
 * strings, and holds one store URL per platform; both tables are filled once in the static
 * initializer. Lookups key first by the running libGDX application type, then by the integer code,
 * so callers use one set of constants on every platform. Desktop gets an empty table, so its
 * lookups yield null, and storeLinks has no Desktop entry at all.
 */
package com.fentania.survival;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

public class Achievements {

    /**
     * Achievement codes start at 1 because 0 is taken by LEADERBOARD_HIGH_SCORES, and both groups
     * share one IntMap per platform, so all codes must stay distinct across the two groups.
     */
    public static final int ACHIEVEMENT_POINTS_10 = 1;
    public static final int ACHIEVEMENT_POINTS_25 = 2;
    public static final int ACHIEVEMENT_POINTS_50 = 3;
    public static final int ACHIEVEMENT_POINTS_75 = 4;
    public static final int ACHIEVEMENT_POINTS_100 = 5;
    public static final int ACHIEVEMENT_POINTS_150 = 6;
    public static final int ACHIEVEMENT_CHARACTERS_5 = 7;
    public static final int ACHIEVEMENT_CHARACTERS_10 = 8;
    public static final int ACHIEVEMENT_CHARACTERS_15 = 9;
    public static final int ACHIEVEMENT_BIG_LEAP = 10;

    public static final int LEADERBOARD_HIGH_SCORES = 0;

    /**
     * The outer key is the application type and the inner key is the integer code. Only iOS,
     * Android and Desktop are registered, so any other type gets null from the outer get.
     */
    private static final ObjectMap<ApplicationType, IntMap<String>> achievements = new ObjectMap<>();
    private static final ObjectMap<ApplicationType, String> storeLinks = new ObjectMap<>();
    static {

        IntMap<String> achievements_android = new IntMap<>();
        IntMap<String> achievements_ios = new IntMap<>();
        // Nothing is ever put into this map, so every Desktop lookup returns null rather than
        // throwing.
        IntMap<String> achievements_desktop = new IntMap<>();

        // Leaderboards

        achievements_ios.put(LEADERBOARD_HIGH_SCORES, "com.fentania.jumper.gamecenter.highscores");
        achievements_android.put(LEADERBOARD_HIGH_SCORES, "CgkIu_yyvL0BEAIQCw");

        // Achievements

        achievements_ios.put(ACHIEVEMENT_POINTS_10, "com.fentania.gamecenter.achievement.points10");
        achievements_ios.put(ACHIEVEMENT_POINTS_25, "com.fentania.gamecenter.achievement.points25");
        achievements_ios.put(ACHIEVEMENT_POINTS_50, "com.fentania.gamecenter.achievement.points50");
        achievements_ios.put(ACHIEVEMENT_POINTS_75, "com.fentania.gamecenter.achievement.points75");
        achievements_ios.put(ACHIEVEMENT_POINTS_100, "com.fentania.gamecenter.achievement.points100");
        achievements_ios.put(ACHIEVEMENT_POINTS_150, "com.fentania.gamecenter.achievement.points150");
        achievements_ios.put(ACHIEVEMENT_CHARACTERS_5, "com.fentania.gamecenter.achievement.characters5");
        achievements_ios.put(ACHIEVEMENT_CHARACTERS_10, "com.fentania.gamecenter.achievement.characters10");
        achievements_ios.put(ACHIEVEMENT_CHARACTERS_15, "com.fentania.gamecenter.achievement.characters15");
        achievements_ios.put(ACHIEVEMENT_BIG_LEAP, "com.fentania.gamecenter.achievement.bigleap");

        achievements_android.put(ACHIEVEMENT_POINTS_10, "CgkIu_yyvL0BEAIQAQ");
        achievements_android.put(ACHIEVEMENT_POINTS_25, "CgkIu_yyvL0BEAIQAg");
        achievements_android.put(ACHIEVEMENT_POINTS_50, "CgkIu_yyvL0BEAIQAw");
        achievements_android.put(ACHIEVEMENT_POINTS_75, "CgkIu_yyvL0BEAIQBA");
        achievements_android.put(ACHIEVEMENT_POINTS_100, "CgkIu_yyvL0BEAIQBQ");
        achievements_android.put(ACHIEVEMENT_POINTS_150, "CgkIu_yyvL0BEAIQBg");
        achievements_android.put(ACHIEVEMENT_CHARACTERS_5, "CgkIu_yyvL0BEAIQBw");
        achievements_android.put(ACHIEVEMENT_CHARACTERS_10, "CgkIu_yyvL0BEAIQCA");
        achievements_android.put(ACHIEVEMENT_CHARACTERS_15, "CgkIu_yyvL0BEAIQCQ");
        achievements_android.put(ACHIEVEMENT_BIG_LEAP, "CgkIu_yyvL0BEAIQCg");

        // Store links

        storeLinks.put(ApplicationType.iOS, "itms-apps://itunes.apple.com/app/id1133290337");
        storeLinks.put(ApplicationType.Android, "play.google.com/store/apps/details?id=com.fentania.survival");

        // Wrap up platform specific info

        achievements.put(ApplicationType.iOS, achievements_ios);
        achievements.put(ApplicationType.Android, achievements_android);
        achievements.put(ApplicationType.Desktop, achievements_desktop);

    }

    /**
     * Returns the identifier for the code on the current platform. For example,
     * ACHIEVEMENT_BIG_LEAP (10) on Android yields the string stored at key 10, and on Desktop the
     * result is null. For an unregistered application type, the outer get returns null and the
     * chained get throws NullPointerException. Gdx.app must already be set.
     */
    public static String getAchievement(int achievement) {
        return achievements.get(Gdx.app.getType()).get(achievement);
    }

    /**
     * Returns null on Desktop and on any type other than iOS and Android.
     */
    public static String getStoreUrl() {
        return storeLinks.get(Gdx.app.getType());
    }

}
