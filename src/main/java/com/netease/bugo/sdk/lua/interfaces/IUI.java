/*
 * Declares the view operations a script side can call, each returning an Object array; in UI,
 * which implements it, that array holds a status code, 0 for success, followed by a message or
 * null. Most calls address a view by a string id or tag, and those taking a LuaObject context and
 * a method object pass them on to the views they create.
 */
package com.netease.bugo.sdk.lua.interfaces;

import org.keplerproject.luajava.LuaObject;

public interface IUI {
    Object[] sendViewEvent(String id, String event, String data);

    Object[] showFullScreenWeb(String id, String url, String callSdkUrl);

    Object[] closeView(String id);

    Object[] goBack(String id);

    Object[] closeLoading(String id);

    Object[] showLoading(String id, String text);

    Object[] showCountDown(String id, String text);

    Object[] showTip(String id, String text, int duration);

    Object[] sendWebEvent(String id, String event, String data);

    Object[] showGreeting(String id, String text, boolean isPlay);

    Object[] showAnswerQuestion(Object luaContext, String tag, String questions, String answer);

    Object[] showVideo(LuaObject luaContext, Object luaMethod, String tag, String path, int hasLogo);

    Object[] sendWebCallback(String id, String cbApiEvent, String cbData);

    Object[] showDialog(LuaObject luaContext, Object luaMethod, String tag, String title, String text, boolean cancelable, String posText, String negText, LuaObject addParams);

    Object[] showResumeOrder(LuaObject luaContext, Object luaMethod, String tag, String title, String text, String posText, String negText);

    Object[] showSnackbar(LuaObject luaContext, Object luaMethod, String tag, String text, String actionText, int duration);
}
