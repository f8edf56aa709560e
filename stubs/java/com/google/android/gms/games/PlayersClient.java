/* Stand-in for Play Games' PlayersClient: the current player is named after the signed-in
   account (its display name, or else its account name). */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        String name = account.getDisplayName() != null ? account.getDisplayName() : account.getEmail();
        return Tasks.forResult(new Player(name));
    }
}
