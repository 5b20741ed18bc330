/* Stand-in for LuaJava's LuaObject (no registry serves LuaJava): a Lua value held in LuaJ. */
package org.keplerproject.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;

public class LuaObject {
    final LuaValue value;

    LuaObject(LuaValue value) {
        this.value = value;
    }

    public void call(Object[] args) {
        try {
            value.invoke(LuaState.toLua(args));
        } catch (LuaError e) {
            e.printStackTrace();
        }
    }
}
