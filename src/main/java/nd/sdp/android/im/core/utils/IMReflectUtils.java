/*
 * Reflection helpers for creating objects, reading and writing fields by type or by name, and
 * resolving a generic type argument from a class hierarchy. The creation methods work on a given
 * class or on the runtime class of a sample object. Where they call getDeclaredConstructor they
 * override access, so private constructors can be used. They turn the reflective checked
 * exceptions into a printed stack trace and a null result. createTypicalInstance combines
 * getTypicalClass with a no-argument construction.
 */
package nd.sdp.android.im.core.utils;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * IM内使用的反射接口
 */
public class IMReflectUtils
{
    public IMReflectUtils() {

    }

    /**
     * 使用无参数构造创建对象副本
     *
     * @param source 实例
     */
    public static <T> T createNoArgumentInstance(T source) {
        if (null == source) {
            return null;
        }

        // Only the runtime class of source is used; none of its field values reach the new object.
        // Class.newInstance needs an accessible no-argument constructor.
        Class<T> rawClazz = (Class<T>) source.getClass();
        try {
            return rawClazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> T createNoArgumentInstanceFromClass(Class<T> clazz) {
        if (null == clazz) {
            return null;
        }
        try {
            //try to get private
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            // setAccessible allows private and package-private no-argument constructors to be
            // called.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            // Reached when no no-argument constructor is declared; Class.newInstance is tried
            // next.
            try {
                return clazz.newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用指定参数构造创建对象副本
     *
     * @param params 参数列表
     */
    public static <T> T createByConstructor(T source, Object... params) {
        if (null == source) {
            return null;
        }

        Class<T> rawClazz = (Class<T>) source.getClass();
        try {
            // With no arguments the declared no-argument constructor is used, private or not.
            if (params == null || params.length <= 0) {
                //无参数，尝试找无参构造
                Constructor<T> constructor = rawClazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }


            int size = params.length;
            // Constructors with the same parameter count are checked in the order
            // getDeclaredConstructors returns them. The first one whose every parameter accepts
            // the argument's runtime class wins. Each argument must be non-null, because getClass
            // is called on it.
            for (Constructor constructor : rawClazz.getDeclaredConstructors())
            {
                Class<?> types[] = constructor.getParameterTypes();
                if (types.length != size) {
                    continue;
                }
                boolean matched = true;
                for (int i = 0; i < size; i++)
                {
                    // Primitive parameter types are boxed first, so an Integer argument matches an
                    // int parameter: wrap(int) is Integer and isChild(Integer, Integer) is true.
                    if (!isChild(params[i].getClass(), wrap(types[i])))
                    {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(params);
                }
            }
            // Thrown only so that the shared catch below turns a failed match into a null result.
            throw new InstantiationException("parameter not match");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 使用指定参数构造创建对象副本
     *
     * @param params 参数列表
     */
    public static <T> T createByConstructor(Class<T> clazz, Object... params) {
        if (null == clazz)
        {
            return null;
        }
        try {
            if (params == null || params.length <= 0) {
                //无参数，尝试找无参构造
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }


            int size = params.length;
            for (Constructor constructor : clazz.getDeclaredConstructors())
            {
                Class<?> types[] = constructor.getParameterTypes();
                if (types.length != size) {
                    continue;
                }
                boolean matched = true;
                for (int i = 0; i < size; i++)
                {
                    // Unlike the overload above, parameter types are not boxed. An Integer
                    // argument does not match an int parameter, while a Long does match an Object
                    // or Number parameter.
                    if (!types[i].isAssignableFrom(params[i].getClass()))
                    {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(params);
                }
            }
            throw new InstantiationException("parameter not match");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // params is concatenated as an array, so the log shows the array's identity string
            // rather than its elements.
            Log.w("IMReflectUtils", "NoSuchMethodException: "+clazz.getSimpleName()+","+params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.w("IMReflectUtils", "IllegalAccessException: "+clazz.getSimpleName()+","+params);
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.w("IMReflectUtils", "InstantiationException: "+clazz.getSimpleName()+","+params);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.w("IMReflectUtils", "InvocationTargetException: "+clazz.getSimpleName()+","+params);
        }

        return null;
    }

    /**
     * 判断child是否从parent继承而来
     */
    public static boolean isChild(Class child, Class parent) {
        // Identical classes match first, and a child of Object is rejected next. So
        // isChild(Object, Object) is true while isChild(Object, Serializable) is false. Otherwise
        // isAssignableFrom decides, e.g. isChild(Integer, Number) is true.
        if (child == parent) {
            return true;
        }
        if (child == Object.class) {
            return false;
        }
        return parent.isAssignableFrom(child);
    }

    /**
     * Maps each of the eight value primitives to its box class; reference types and void come back
     * unchanged.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return type;
    }

    /**
     * 根据类全名创建对象
     *
     * @param className 类名全称
     * @param <T>       对象类型
     * @return 指定类型对象
     */
    public static <T> T createInstanceByName(String className) {
        if (null == className) {
            return null;
        }

        try {
            // The unchecked cast does not verify T, so a mismatch only shows where the caller uses
            // the result. Class.newInstance needs an accessible no-argument constructor.
            Class<T> clazz = (Class<T>) Class.forName(className);
            return clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 查询并取出指定类型域
     */
    public static <T> T getFieldByType(Object source, Class<T> type) {
        if (null == source || null == type) {
            return null;
        }

        Class<?> staticClazz = source.getClass();
        // Fields are searched from the runtime class up through its superclasses, stopping before
        // Object, so a subclass field wins over an inherited one.
        while (staticClazz != Object.class) {
            Field[] fields = staticClazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // The type must be equal, not merely compatible: asking for List does not match a
                // field declared as ArrayList.
                if (field.getType() == type) {
                    try {
                        return (T) field.get(source);
                    } catch (IllegalAccessException e) {
                        // On a caught failure the search goes on with the next field instead of
                        // returning.
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
            staticClazz = staticClazz.getSuperclass();
        }

        return null;
    }

    public static boolean setValue(Object source, String fieldName, Object value) {
        if (source == null || TextUtils.isEmpty(fieldName)) {
            return false;
        }

        Class<?> staticClazz = source.getClass();
        // Same walk as getFieldByType, but matching by name. The first field found, in the most
        // derived class, is set and true is returned. false means there is no such field or an
        // access failure was caught.
        while (staticClazz != Object.class) {
            for (Field field : staticClazz.getDeclaredFields())
            {
                if (field.getName().equals(fieldName)) {
                    try {
                        field.setAccessible(true);
                        field.set(source, value);
                        return true;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
            staticClazz = staticClazz.getSuperclass();
        }
        return false;
    }

    public static <T> Class<T> getTypicalClass(Class clazz) {
        Type superClass = clazz.getGenericSuperclass();

        // Climbs the superclasses until one is declared with type arguments. For B extends A and A
        // extends Base<String>, getTypicalClass(B) returns String. The cast below assumes such an
        // ancestor exists and that its first argument is a plain class.
        while (superClass instanceof Class) {
            clazz = clazz.getSuperclass();
            superClass = clazz.getGenericSuperclass();
            if (clazz == Object.class) {
                break;
            }
        }
        ParameterizedType paramType = (ParameterizedType) superClass;
        Type type = paramType.getActualTypeArguments()[0];
        return (Class<T>) type;
    }


    public static <T> T createTypicalInstance(Class clazz) {
        Class<T> type = getTypicalClass(clazz);
        try {
            // Needs an accessible no-argument constructor on the resolved type; failures give
            // null.
            return type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
