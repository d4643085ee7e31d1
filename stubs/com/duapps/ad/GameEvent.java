package com.duapps.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.duapps.ad.games.MoreGamesActivity;

/**
 * Stand-in for the DU ads SDK's exit page: a plain dialog with Exit, More games and Cancel. Its
 * show is reported as presented; Exit finishes the activity, More games opens the more games
 * screen, Cancel only closes the dialog.
 */
public class GameEvent {

    public static void onExitGame(final Activity activity, final ExitSceneAd.ExitSceneAdListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                        activity.finish();
                    }
                })
                .setNeutralButton("More games", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onEnterMoreGames();
                        activity.startActivity(new Intent(activity, MoreGamesActivity.class));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();
        listener.onAdPresent();
    }
}
