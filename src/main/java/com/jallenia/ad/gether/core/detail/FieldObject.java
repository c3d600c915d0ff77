/*
 * Wraps a value reached by reflection together with the Field it was read from, so lookups can be
 * chained one field name at a time. A missing field or a null value at any step gives an empty
 * FieldObject, with both members null, instead of an exception. Later steps and the asClz,
 * asString and mustString readers then simply return null. getByFieldName searches the value's
 * class and its superclasses and reads static fields without an instance. getFieldByName reads a
 * single field outside a chain, looking only at the value's own class.
 */
package com.jallenia.ad.gether.core.detail;

import androidx.annotation.Nullable;

import com.jallenia.ad.gether.tool.AdParserLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * field is null for a root made by newFieldObject and for every failed step.
 */
public class FieldObject {
    public Field field;
    public Object from;

    /**
     * Applies getByFieldName for each name in order. An empty list returns target itself.
     */
    public static FieldObject getInnerField(FieldObject target, List<String> fieldNames) {
        FieldObject fieldObject = target;
        for (String s : fieldNames) {
            fieldObject = fieldObject.getByFieldName(s);
        }
        return fieldObject;
    }

    public static FieldObject newFieldObject(Object from) {
        return new FieldObject(null, from);
    }

    public FieldObject(Field f, Object o) {
        this.field = f;
        this.from = o;
    }

    /**
     * Unlike getByFieldName, this looks only at fields declared by src's own class. Any failure,
     * including a null src, gives null.
     */
    public static Object getFieldByName(Object src, String fieldName) {
        try {
            Field field = src.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            if ((field.getModifiers() & Modifier.STATIC) != 0) {
                return field.get(null);
            }
            return field.get(src);
        } catch (Throwable e) {
            return null;
        }
    }
    /**
     * Returns null when the class cannot be found. Other errors from Class.forName still
     * propagate.
     */
    public static Class<?> safeForClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }



    /**
     * Gives null for an empty FieldObject or for a value of another type. For example, a String
     * value asked for as JSONObject gives null, not an exception.
     */
    public @Nullable <T> T asClz( Class<T> clz) {
        if (from == null) {
            return null;
        }

        try {
            return clz.cast(from);

        } catch (ClassCastException e) {
            return null;
        }
    }

    public String asString() {
        try {
            return  asClz(String.class);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Logs each declared field of from's own class with its type and current value. Any exception,
     * such as from being null, silently ends the listing.
     */
    public void enumField() {
        try {
            Field[] fields = from.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                AdParserLog.INSTANCE.d("field name = " + f.getName()
                        + ", clz = " + f.getType().getName()
                        + ", StringValue = " + f.get(from));

            }
            Method[] methods = from.getClass().getMethods();
            for (Method m : methods) {
                new StringBuilder().append("method name = ").append(m.getName());
            }
            return;
        } catch (Exception ignored) {
        }
    }

    public static void enumField(Class<?> clz) {
        try {
            Field[] fields = clz.getDeclaredFields();
            for (Field f : fields) {
            }
            return;
        } catch (Exception ignored) {
        }
    }

    /**
     * Always returns a new FieldObject and never null, so calls can be chained without checks.
     */
    public FieldObject getByFieldName(String fieldName) {
        if (from == null) {
            return new FieldObject(null, null);
        }

        Field field = null;
        Class<?> clz = from.getClass();
        // getDeclaredField sees only one class's own fields, so the loop walks up to find an
        // inherited field on a superclass. If no class has it, field stays null, the setAccessible
        // call below throws, and an empty FieldObject is returned.
        while (field == null && clz != null) {
            try {
                field = clz.getDeclaredField(fieldName);
            } catch (Throwable e) {
                clz = clz.getSuperclass();
            }
        }
        try {
            field.setAccessible(true);
            if ((field.getModifiers() & Modifier.STATIC) != 0) {
                return new FieldObject(field, field.get(null));
            }
            return new FieldObject(field, field.get(from));
        } catch (Throwable ignored) {
            return new FieldObject(null, null);
        }
    }


    /**
     * Returns the first declared field of from's own class whose type is clz or a subtype, read
     * through getByFieldName. getDeclaredFields has no fixed order, so when several fields match,
     * which one is chosen is not defined. Unlike getByFieldName, this returns null when nothing
     * matches or from is null.
     */
    public FieldObject getFieldObjectByClz(Class<?> clz) {
        if (from != null) {
            Field[] fields = from.getClass().getDeclaredFields();
            for (Field f : fields) {
                try {
                    Class<?> c = f.getType();
                    if (clz.isAssignableFrom(c)) {
                        return getByFieldName(f.getName());
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Same outcome as asString: the String value, or null for a missing or non-String value.
     */
    public String mustString() {
        try {
            if (from != null && from instanceof String) {
                return (String) from;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        if (field != null) {
            field.setAccessible(false);
        }
        super.finalize();
    }
}
