/* Stand-in for Play Games' Player: the signed-in player, named after the account. There are no
   profile pictures here, so the icon is null. */
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getIconImageUri() {
        return null;
    }
}
