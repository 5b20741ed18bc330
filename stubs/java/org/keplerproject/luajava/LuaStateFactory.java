/* Stand-in for LuaJava's LuaStateFactory (no registry serves LuaJava); its LuaState hands on to LuaJ. */
package org.keplerproject.luajava;

public class LuaStateFactory {
    public static LuaState newLuaState() {
        return new LuaState();
    }
}
