/*
 * Stand-in for Play Games (a sign-in service, not served here). Its client never connects, so no
 * leaderboard can be opened.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    public static final class Leaderboards {
        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
