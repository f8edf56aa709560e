/* Stand-in for Play Games' LeaderboardsClient: a local leaderboard store in place of the game's
   server. It keeps the best score per leaderboard id for the signed-in account in the app's
   SharedPreferences "games_leaderboards" (key "<account name>/<leaderboard id>"). It holds the
   all-time public scores only, the one variant LeaderboardVariant names. getLeaderboardIntent
   is an intent naming the board (extra "leaderboard_id"). */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    private final SharedPreferences store;
    private final String player;

    LeaderboardsClient(Context context, GoogleSignInAccount account) {
        store = context.getSharedPreferences("games_leaderboards", Context.MODE_PRIVATE);
        player = account.getEmail();
    }

    public void submitScore(String leaderboardId, long score) {
        String key = player + "/" + leaderboardId;
        if (!store.contains(key) || score > store.getLong(key, 0)) {
            store.edit().putLong(key, score).commit();
        }
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int timeSpan, int collection) {
        String key = player + "/" + leaderboardId;
        LeaderboardScore score = store.contains(key) ? new LeaderboardScore(store.getLong(key, 0)) : null;
        return Tasks.forResult(new AnnotatedData<>(score));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                .putExtra("leaderboard_id", leaderboardId));
    }
}
