/*
 * Drives the SDK end to end under Robolectric. A plain activity plays the game, the SDK service is
 * bound in-process, and Lua scripts call the UI object exposed as a global. Java and Lua callbacks
 * all append strings to one events list, so each test checks both what was reported and in what
 * order. Time advances only on demand on the paused main looper, which is why helpers idle after
 * actions that post work.
 */
package com.netease.bugo.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.netease.bugo.sdk.core.BugoCore;
import com.netease.bugo.sdk.core.BugoSDK;
import com.netease.bugo.sdk.core.BugoService;
import com.netease.bugo.sdk.open.BugoApi;
import com.netease.bugo.sdk.open.BugoCallback;
import com.netease.bugo.sdk.open.BugoConfig;
import com.netease.bugo.sdk.open.BugoEventHandler;
import com.netease.bugo.sdk.ui.FontManager;
import com.netease.bugo.sdk.ui.TransparentActivity;
import com.netease.bugo.sdk.ui.UI;
import com.netease.bugo.sdk.ui.activity.VideoActivity;
import com.netease.bugo.sdk.ui.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BugoTest {
    /**
     * Shared log: the login callback, the event handler, remove listeners and Lua functions
     * (through the events global) all append here.
     */
    private final List<String> events = new ArrayList<>();

    private Application app = RuntimeEnvironment.getApplication();

    /**
     * The activity acting as the game; tests pause, stop, recreate or destroy it to move the SDK
     * between foreground and background.
     */
    private ActivityController<Activity> game;

    private UI ui;

    private LuaState lua = LuaStateFactory.newLuaState();

    /**
     * Records "success <did>" or "fail <code> <message>".
     */
    private BugoCallback callback = new BugoCallback() {
        @Override
        public void onSuccess(String did) {
            events.add("success " + did);
        }

        @Override
        public void onFail(int code, String message) {
            events.add("fail " + code + " " + message);
        }
    };

    @Before
    public void startGameAndService() throws Exception {
        // Resets BugoCore's static fields by reflection, lifecycleRegistered to false and
        // activeCount to 1, so each test starts from the same state whatever earlier tests left.
        for (String name : new String[]{"lifecycleRegistered", "activeCount"}) {
            Field field = BugoCore.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("activeCount") ? (Object) 1 : false);
        }
        BugoService service = Robolectric.setupService(BugoService.class);
        // Binding BugoService now returns this service's binder in-process, so the SDK's
        // bindService connects without a separate process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BugoService.class), service.onBind(null));
        // setup() runs create, start and resume, so the game is in the foreground when the SDK
        // initialises.
        game = Robolectric.buildActivity(Activity.class).setup();
        BugoApi.init(new BugoConfig(game.get()), new BugoEventHandler() {
            @Override
            public void onEvent(int eventId, String data) {
                events.add("event " + eventId + " " + data);
            }
        });
        ui = BugoSDK.getInstance().getUI();
        lua.openLibs();
        lua.pushJavaObject(ui);
        lua.setGlobal("ui");
        lua.pushJavaObject(events);
        lua.setGlobal("events");
        // Shared Lua callback; tostring turns missing arguments into "nil", so a call with only
        // context and tag logs e.g. "v nil nil".
        lua("function report(context, tag, a, b) events:add(tag .. ' ' .. tostring(a) .. ' ' .. tostring(b)) end");
    }

    /**
     * Requires status 0 from LdoString, then drains the main looper so anything the script posted
     * has run.
     */
    private void lua(String script) {
        assertEquals(0, lua.LdoString(script));
        idle(0);
    }

    /**
     * Advances the main looper clock by millis and runs each task that falls due; idle(0) runs
     * only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Drains the looper so pending startActivity calls are recorded, then builds the next started
     * intent's activity, created but not started.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        idle(0);
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).create();
    }

    /**
     * First child of the content frame, i.e. the view the activity or dialog set as its content.
     */
    private static View content(Window window) {
        return ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ShadowWebView page(ActivityController<WebActivity> web) {
        return shadowOf((WebView) content(web.get().getWindow()));
    }

    /**
     * Checks that the launched WebActivity carries the expected page id and loaded the bundled
     * page.html.
     */
    private ActivityController<WebActivity> openPage(String id) {
        ActivityController<WebActivity> web = open(WebActivity.class);
        assertEquals(id, web.getIntent().getStringExtra("id"));
        assertEquals("file:///android_asset/bugo/page.html", page(web).getLastLoadedUrl());
        return web;
    }

    /**
     * Simulates the page navigating to url; if that finished the activity, it is destroyed so
     * destroy-time callbacks run.
     */
    private void page(ActivityController<WebActivity> web, String url) {
        page(web).getWebViewClient().shouldOverrideUrlLoading(null, url);
        idle(0);
        if (web.get().isFinishing()) {
            web.destroy();
        }
    }

    @Test
    public void loginAnswersWhatThePageDid() {
        // Each round needs a fresh login and page: alice succeeds, cancel gives 1002, and an empty
        // did gives 1001.
        for (String url : new String[]{"bugo://login?did=alice", "bugo://cancel", "bugo://login?did="}) {
            BugoApi.login(callback);
            page(openPage("login"), url);
        }
        // Called directly, only code 7 reaches the callback; its text comes out as "Unknown error
        // (7)", not the given message.
        BugoSDK.getInstance().getGame().loginFail(7, "server down");
        assertEquals(asList("success alice", "fail 1002 Login canceled", "fail 1001 Login failed", "fail 7 Unknown error (7)"), events);
    }

    @Test
    public void authAnswersTheId() {
        BugoApi.auth(1, callback);
        // Auth pages answer through the same login URL, which lands on the auth callback.
        page(openPage("auth"), "bugo://login?did=bob");
        assertEquals(asList("success bob"), events);
    }

    @Test
    public void marketPageEventsReachTheGameOrLoadItsFont() throws Exception {
        File dir = Files.createTempDirectory("bugo").toFile();
        new File(dir, "fnt").mkdir();
        new File(dir, "fnt/fzltyjt_zc.ttf").createNewFile();
        BugoApi.showMarket();
        ActivityController<WebActivity> web = openPage("market");
        page(web, "bugo://event?id=5&data=x");
        // Event -100 carries the font directory: the SDK consumes it to load the typeface, and it
        // never reaches the game's handler.
        page(web, "bugo://event?id=-100&data=" + dir);
        assertEquals(asList("event 5 x"), events);
        assertTrue(FontManager.getInstance().getTypeface() != null);
    }

    @Test
    public void gameActivityStopAndStartReachTheShownMainPage() {
        BugoApi.show();
        ShadowWebView view = page(openPage("main"));
        // Stopping the game makes the shown main page evaluate activeCount("0"); starting it again
        // gives "1".
        game.pause().stop();
        idle(0);
        assertEquals("activeCount(\"0\")", view.getLastEvaluatedJavascript());
        game.start().resume();
        idle(0);
        assertEquals("activeCount(\"1\")", view.getLastEvaluatedJavascript());
        // After the service connection drops, destroying the game must leave no bound connections.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        game.destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void webPageLoadsTakesEventsGoesBackAndCloses() {
        ui.showFullScreenWeb("w", "file:///a.html", "x://");
        ActivityController<WebActivity> web = open(WebActivity.class);
        // Reusing the id reloads the open page instead of launching another activity.
        ui.showFullScreenWeb("w", "file:///b.html", "x://");
        assertEquals("file:///b.html", page(web).getLastLoadedUrl());
        // Both events and callbacks become JavaScript calls of the named function with a quoted
        // argument.
        ui.sendWebEvent("w", "onPay", "ok");
        assertEquals("onPay(\"ok\")", page(web).getLastEvaluatedJavascript());
        ui.sendWebCallback("w", "done", "1");
        assertEquals("done(\"1\")", page(web).getLastEvaluatedJavascript());
        // goBack acts only when the WebView reports it can go back.
        page(web).setCanGoBack(true);
        ui.goBack("w");
        assertEquals(1, page(web).getGoBackInvocations());
        ui.registerRemoveListener("w", new UI.ViewRemoveListener() {
            @Override
            public void onViewRemoved(String vid) {
                events.add("removed " + vid);
            }
        });
        // The listener fires once the closed activity is destroyed; after that the id is gone and
        // closing again returns -101.
        ui.closeView("w");
        web.destroy();
        assertEquals(asList("removed w"), events);
        assertArrayEquals(new Object[]{-101, "cannot find page id w"}, ui.closeView("w"));
    }

    @Test
    public void loadingShowsUpdatesAndCloses() {
        ui.showLoading("a", "Wait");
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reusing the id updates the existing dialog's message instead of showing a new one.
        ui.showLoading("a", "Almost");
        assertEquals("Almost", shadowOf((ProgressDialog) dialog).getMessage());
        // closeView and closeLoading both close a loading dialog, as the loop over shown dialogs
        // checks.
        ui.closeView("a");
        ui.showLoading("b", "Wait");
        ui.closeView("b");
        ui.showLoading("c", "Wait");
        ui.closeLoading("c");
        idle(0);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        // With the game paused, loading is hosted in a TransparentActivity that finishes when the
        // loading closes.
        game.pause();
        ui.showLoading("d", "Wait");
        ActivityController<TransparentActivity> host = open(TransparentActivity.class).start().resume();
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ui.closeLoading("d");
        idle(0);
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void countDownReachesTheGameAndCloses() {
        ui.showCountDown("c", "10");
        // Reusing the id updates the same dialog's text to 9.
        ui.showCountDown("c", "9");
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("9", ((TextView) content(dialog.getWindow())).getText().toString());
        ui.closeView("c");
        idle(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tipAndGreetingToastTheirText() {
        ui.showTip("t", "Hi", 100);
        assertEquals("Hi", ShadowToast.getTextOfLatestToast());
        // After 100 ms the tip toast is cancelled.
        idle(100);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        ui.showGreeting("g", "Hello", true);
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionReportsRightAndWrongAnswers() {
        lua("function answered(tag, right) events:add(tag .. ' ' .. tostring(right)) end");
        for (String input : new String[]{"2", "3"}) {
            // Input 2 matches the answer and 3 does not, logging q2 true and q3 false.
            lua("ui:showAnswerQuestion(answered, 'q" + input + "', 'What is 1+1?', '2')");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(input);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
        }
        assertEquals(asList("q2 true", "q3 false"), events);
    }

    @Test
    public void videoPlaysAnAssetAndReportsItsEnd() {
        // Plays an existing asset; on completion the activity finishes and report gets only
        // context and tag.
        lua("ui:showVideo({}, report, 'v', 'bugo/page.html', 1)");
        VideoActivity activity = open(VideoActivity.class).get();
        shadowOf((VideoView) content(activity.getWindow())).getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
        assertEquals(asList("v nil nil"), events);
        // A missing asset is rejected up front with {-1, "file not exist"}.
        assertArrayEquals(new Object[]{-1, "file not exist"}, ui.showVideo(null, null, "v", "bugo/none.mp4", 0));
    }

    @Test
    public void dialogsReportTheButton() {
        lua("ui:showDialog({}, report, 'd', 'Title', 'Text', true, 'OK', 'No', 'p')");
        idle(300);
        // The dialog survives recreation; cancelling it reports -2 with addParams "p".
        game.recreate();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        lua("ui:showResumeOrder({}, report, 'r', 'Title', 'Text', 'Resume', 'Later')");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Resume orders cannot be cancelled; the positive button reports -1 and nil, since there
        // are no addParams.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(asList("d -2 p", "r -1 nil"), events);
    }

    @Test
    public void snackbarReportsClickAndDismissWithAndWithoutActivity() {
        // A click, then 5 seconds, logs click and then dismiss.
        lua("ui:showSnackbar({}, report, 's1', 'Paid', 'Open', 5)");
        content(game.get().getWindow()).performClick();
        idle(5000);
        game.pause();
        lua("ui:showSnackbar({}, report, 's2', 'Paid', 'Open', 5)");
        // Even while the game is paused, the snackbar shows on the game's window with title and
        // text on two lines.
        assertEquals("Paid\nOpen", ((TextView) content(game.get().getWindow())).getText().toString());
        content(game.get().getWindow()).performClick();
        idle(5000);
        assertEquals(asList("s1 click nil", "s1 dismiss nil", "s2 click nil", "s2 dismiss nil"), events);
    }
}
