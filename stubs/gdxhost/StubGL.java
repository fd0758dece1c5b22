// Stand-in for the device's OpenGL ES driver (there is no GPU under Robolectric): a GL20 for libGDX, or the GL10 that
// AndroidGraphics' renderer callbacks take, that answers success and draws nothing. It names itself OpenGL ES 2.0, shaders
// compile and link, framebuffers are complete, glGen*/glCreate* hand out fresh ids; every other call answers 0, false or "".
package gdxhost;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class StubGL implements InvocationHandler {
    private int ids;

    public static <T> T create(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new StubGL()));
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "StubGL";
        }
        switch (name) {
            case "glGetString":
                int what = (Integer) args[0];
                return what == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : what == GL20.GL_EXTENSIONS ? "" : "stand-in";
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "glGetIntegerv":
                if ((Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE) put(args[1], 0, 4096);
                return null;
            case "glGetShaderiv":
            case "glGetProgramiv":
                int pname = (Integer) args[1];
                if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) put(args[2], 0, GL20.GL_TRUE);
                return null;
        }
        if ((name.startsWith("glGen") && !name.equals("glGenerateMipmap")) || name.startsWith("glCreate")) {
            if (type == int.class) return ++ids;
            for (int i = 0; i < (Integer) args[0]; i++) put(args[1], i, ++ids);
            return null;
        }
        return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : type == String.class ? "" : null;
    }

    private static void put(Object buffer, int index, int value) {
        if (buffer instanceof IntBuffer ints) ints.put(ints.position() + index, value);
    }
}
