/*
 * Android activity that signs the player in to Google Play Games, shows their name and icon, and
 * opens two leaderboards. onCreate binds the views and keeps both leaderboard buttons disabled. It
 * then uses the last signed-in account if there is one, or else tries a silent sign-in. A failed
 * silent attempt falls back to the interactive sign-in screen, whose result comes back to
 * onActivityResult under request code 9001. Each successful path stores the account and calls
 * loadPlayer, which enables the buttons and fetches the current player asynchronously.
 */
package it.brinolix.pacboy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.core.DrawableIds;
import app.core.LayoutIds;
import app.core.MiscIds;

public class Leaderboards extends Activity {

    private final String placeholder = "";
    private Button primaryButton, secondaryButton;
    private SignInButton signInButton;
    private Button refreshButton;
    private LinearLayout signedOutPanel, contentPanel;

    /**
     * Set by each sign-in path. Both leaderboard methods do nothing while this is null.
     */
    private GoogleSignInAccount account;
    private PlayersClient playersClient;
    /**
     * Set by the first updatePlayerView call. Later player loads, such as one from the refresh
     * button, leave the shown name and icon as they are.
     */
    private boolean imageLoaded;

    /**
     * Whatever the exception or message, the user sees the same fixed info dialog built by
     * showInfoDialog.
     */
    private void reportError(Exception exception, String message) {
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            int statusCode = apiException.getStatusCode();
        }
        showInfoDialog();
    }

    /**
     * getResult(ApiException.class) throws when sign-in failed. Any exception leaves the account
     * unchanged and shows the signed-out panel, so the sign-in button can be reached.
     */
    private void handleSignInTask(Task<GoogleSignInAccount> task) {
        try {
            account = task.getResult(ApiException.class);
            loadPlayer();
        } catch (Exception e) {
            signedOutPanel.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * A failed silent sign-in goes straight to signIn, which opens the interactive sign-in screen
     * without the user pressing anything.
     */
    private void handleSilentSignIn(Task<GoogleSignInAccount> task) {

        if (task.isSuccessful()) {
            account = task.getResult();
            loadPlayer();
        } else {
            signIn();
        }

    }

    private void loadPlayer() {
        try {

            // The panel and buttons are set before the player request, so the leaderboards open
            // even if the player lookup later fails.
            signedOutPanel.setVisibility(View.GONE);
            primaryButton.setEnabled(true);
            secondaryButton.setEnabled(true);

            playersClient = Games.getPlayersClient(this, account);

            playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                @Override
                public void onComplete(Task<Player> task) {
                    String displayName;
                    Uri iconImageUri;

                    // On failure, the error dialog is shown and the name view gets the playerError
                    // string with no icon Uri.
                    if (task.isSuccessful()) {
                        displayName = task.getResult().getDisplayName();
                        iconImageUri = task.getResult().getIconImageUri();
                    } else {
                        Exception e = task.getException();
                        reportError(e, getString(MiscIds.playerError));
                        displayName = getString(MiscIds.playerError);
                        iconImageUri = null;
                    }
                    if (!imageLoaded)
                        updatePlayerView(displayName, iconImageUri);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setNeutralButton(android.R.string.ok, null);
        View root = getLayoutInflater().inflate(LayoutIds.infoDialog, null);
        builder.setView(root);
        TextView headingTV = root.findViewById(DrawableIds.dialogText);
        headingTV.setText(getString(MiscIds.infoMessage));
        builder.create().show();
    }

    /**
     * The two leaderboard methods differ only in the leaderboard id string. Code 9004 is not
     * handled in onActivityResult, so coming back from a leaderboard changes nothing here.
     */
    private void showLevelsLeaderboard() {
        if (account != null) {
            Games.getLeaderboardsClient(this, account)
                    .getLeaderboardIntent(getString(MiscIds.secondaryLeaderboard))

                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {

                            startActivityForResult(intent, 9004);
                        }
                    });
        }
    }

    private void showHighScoreLeaderboard() {
        if (account != null) {
            Games.getLeaderboardsClient(this, account)
                    .getLeaderboardIntent(getString(MiscIds.primaryLeaderboard))

                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, 9004);

                        }
                    });
        }
    }

    /**
     * Uses the same DEFAULT_GAMES_SIGN_IN options as signIn. The listener is registered with the
     * activity, so the Tasks API drops it once the activity stops.
     */
    private void silentSignIn() {
        GoogleSignInClient client = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

        var silentSignIn = client.silentSignIn();

        silentSignIn.addOnCompleteListener(this, task -> handleSilentSignIn(task));

    }

    /**
     * The refresh path reads only the cached account, without a silent attempt, and shows the
     * signed-out panel if there is none.
     */
    private void checkSignIn() {
        boolean signedIn = isSignedIn();
        if (signedIn) {
            account = GoogleSignIn.getLastSignedInAccount(this);
            loadPlayer();
        } else {
            signedOutPanel.setVisibility(View.VISIBLE);
        }
    }



    private void updatePlayerView(String displayName, Uri iconLocation) {
        ImageView iconIV = findViewById(DrawableIds.playerIcon);

        // ImageManager loads the icon into the ImageView asynchronously.
        ImageManager mImageManager = ImageManager.create(this);
        mImageManager.loadImage(iconIV, iconLocation);

        TextView displayNameTV = findViewById(DrawableIds.playerName);
        displayNameTV.setText(displayName);
        imageLoaded = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled here. The task-based handler runs first, then the
        // Auth result is read as well. On success that result stores the account and calls
        // loadPlayer again, and imageLoaded keeps the view update to once. Any exception is
        // swallowed.
        if (requestCode == 9001) {
            try {
                handleSignInTask(GoogleSignIn.getSignedInAccountFromIntent(data));

                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                if (result.isSuccess()) {
                    account = result.getSignInAccount();
                    loadPlayer();
                } else {
                    // A failed sign-in shows both the info dialog and the signed-out panel with
                    // its sign-in button.
                    showInfoDialog();
                    signedOutPanel.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.leaderboards);
        primaryButton = findViewById(DrawableIds.primaryButton);
        secondaryButton =  findViewById(DrawableIds.secondaryButton);
        signInButton = findViewById(DrawableIds.signInButton);
        refreshButton = findViewById(DrawableIds.refreshButton);
        signedOutPanel = findViewById(DrawableIds.signedOutPanel);
        contentPanel = findViewById(DrawableIds.contentPanel);

        // The buttons stay disabled until loadPlayer runs, which only happens once an account
        // exists.
        primaryButton.setEnabled(false);
        secondaryButton.setEnabled(false);

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelsLeaderboard();
            }
        });

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHighScoreLeaderboard();
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSignIn();
            }
        });

        // With a cached account, no sign-in call is made. Otherwise the silent attempt decides
        // whether the interactive screen appears.
        account = GoogleSignIn.getLastSignedInAccount(this);

        if (account != null) {
            loadPlayer();
        } else {
            silentSignIn();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the interactive sign-in screen under request code 9001. The result returns through
     * onActivityResult.
     */
    public void signIn(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent intent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(intent, 9001);
    }
}
