package com.g.bratanix.util;

import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射访问系统服务
 */
public class ReflectUtils {

    // android.os.ServiceManager.getService(name)
    public static IBinder getService(String name) throws Exception {
        Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
        return (IBinder) method.invoke(null, name);
    }

    // Stub.asInterface(binder)
    public static Object asInterface(IBinder binder, String stubClassName) throws Exception {
        Method method = Class.forName(stubClassName).getMethod("asInterface", IBinder.class);
        return method.invoke(null, binder);
    }

    public static Object invokeMethod(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    // 通过 binder.transact 调用服务的方法, 参数为 String, 返回 reply 中的 String
    public static String callViaTransact(IBinder binder, Object service, String name, Object... args) throws Exception {
        Class<?> stubClass = service.getClass().getEnclosingClass();
        Field field = stubClass.getDeclaredField("TRANSACTION_" + name);
        field.setAccessible(true);
        int code = field.getInt(null);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            for (Object arg : args) {
                data.writeString((String) arg);
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
