/*
 * Plays a video from the app's assets full screen, optionally with the app icon over it, then
 * reports back to Lua. start stores a Runnable that calls the given Lua function with the Lua
 * context and tag, then launches the activity. onCreate copies the asset to a cache file and plays
 * that path. Completion, a playback error and a failed copy all reach end, which finishes the
 * activity and runs the stored Runnable.
 */
package com.netease.bugo.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import org.keplerproject.luajava.LuaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoActivity extends Activity {
    /**
     * Static and single: a second start before the first video ends replaces the first callback,
     * so only the latest caller is told.
     */
    private static Runnable onEnd;

    public static void start(Context context, final LuaObject luaContext, final Object method, final String tag, String assetPath, int hasLogo) {
        onEnd = new Runnable() {
            public void run() {
                ((LuaObject) method).call(new Object[]{luaContext, tag});
            }
        };
        context.startActivity(new Intent(context, VideoActivity.class).putExtra("path", assetPath).putExtra("hasLogo", hasLogo)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // hasLogo is an int flag; any nonzero value, such as 1 or -1, shows the icon.
        if (getIntent().getIntExtra("hasLogo", 0) != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
            addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                end();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                end();
                return true;
            }
        });
        // The file name is fixed, so each playback overwrites the previous copy.
        File file = new File(getCacheDir(), "bugo_video");
        try (InputStream in = getAssets().open(getIntent().getStringExtra("path")); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            end();
            return;
        }
        videoView.setVideoPath(file.getPath());
        videoView.start();
    }

    private void end() {
        finish();
        // Cleared after running, so if completion and an error both reach end, Lua is called only
        // once.
        if (onEnd != null) {
            onEnd.run();
            onEnd = null;
        }
    }
}
