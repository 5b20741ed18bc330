/* Stand-in for LuaJava's LuaState (no registry serves LuaJava): hands on to LuaJ. */
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.lang.reflect.Method;

public class LuaState {
    private static final LuaTable JAVA_OBJECT = new LuaTable();

    private Globals globals = new Globals();

    private LuaValue pushed = LuaValue.NIL;

    static {
        JAVA_OBJECT.set(LuaValue.INDEX, new TwoArgFunction() {
            public LuaValue call(LuaValue self, final LuaValue method) {
                return new VarArgFunction() {
                    public Varargs invoke(Varargs args) {
                        return invokeMethod(args.checkuserdata(1), method.tojstring(), args);
                    }
                };
            }
        });
    }

    public void openLibs() {
        // Replaces the whole globals table, so anything set before is lost; in LuaJava, openLibs
        // adds the libraries to the existing state.
        globals = JsePlatform.standardGlobals();
    }

    public void pushJavaObject(Object object) {
        // Holds one value, so a second push before setGlobal overwrites the first, whereas LuaJava
        // pushes onto the Lua stack.
        pushed = toLua(object);
    }

    public void setGlobal(String name) {
        globals.set(name, pushed);
        pushed = LuaValue.NIL;
    }

    public int LdoString(String script) {
        try {
            globals.load(script).call();
            return 0;
        } catch (LuaError e) {
            e.printStackTrace();
            return 1;
        }
    }

    public LuaObject getLuaObject(String name) {
        LuaValue value = globals.get(name);
        return value.isnil() ? null : new LuaObject(value);
    }

    static LuaValue toLua(Object object) {
        if (object instanceof LuaObject) {
            return ((LuaObject) object).value;
        }
        if (object == null || object instanceof String || object instanceof Number || object instanceof Boolean) {
            return CoerceJavaToLua.coerce(object);
        }
        return LuaValue.userdataOf(object, JAVA_OBJECT);
    }

    static LuaValue[] toLua(Object[] objects) {
        LuaValue[] values = new LuaValue[objects.length];
        for (int i = 0; i < objects.length; i++) {
            values[i] = toLua(objects[i]);
        }
        return values;
    }

    private static Object toJava(LuaValue value, Class<?> type) {
        if (type == int.class) {
            return value.toint();
        } else if (type == boolean.class) {
            return value.toboolean();
        } else if (value.isnil()) {
            return null;
        } else if (type == String.class || type == Object.class && value.type() == LuaValue.TSTRING) {
            return value.tojstring();
        }
        return new LuaObject(value);
    }

    private static Varargs invokeMethod(Object target, String name, Varargs args) {
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == args.narg() - 1) {
                Object[] params = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    params[i] = toJava(args.arg(i + 2), types[i]);
                }
                Object result;
                try {
                    result = method.invoke(target, params);
                } catch (Exception e) {
                    throw new LuaError(e);
                }
                if (!(result instanceof Object[])) {
                    return toLua(result);
                }
                return LuaValue.varargsOf(toLua((Object[]) result));
            }
        }
        throw new LuaError("no method " + name);
    }
}
